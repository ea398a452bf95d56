/*
 * Binds the caller's params and request code to the fixed add-to-cart URL and sets a new
 * ResultOnlyCancelResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyCancelResponse;

import java.util.Map;

/**
 * 加入购物车
 */
public class AddToCartRequest extends ApiRequest {

	private Map<String, String> params;

	public AddToCartRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		// Stored unchanged on the inherited field, for every instance alike.
		this.requestCode = requestCode;
		response = new ResultOnlyCancelResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=add_to_cart";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
