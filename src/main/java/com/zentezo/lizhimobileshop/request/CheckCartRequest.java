/*
 * Wraps the flow API's check_cart call with a constant URL, the caller's parameter map, and a
 * CheckoutResponse object for its reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CheckoutResponse;

import java.util.Map;

/**
 * 购物车结算信息
 */
public class CheckCartRequest extends ApiRequest {

	private Map<String, String> params;

	public CheckCartRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CheckoutResponse();
	}

	@Override
	public String getUrl() {
		// The parameter map never alters this URL; every instance returns the same string.
		return "http://www.shop.example/newapp/api/flow.php?act=check_cart";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
