/*
 * Wraps the flow API's buy_now call: a constant URL, the caller's parameters passed through, and a
 * BuyNowCheckoutResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.BuyNowCheckoutResponse;

import java.util.Map;

/**
 * 立即购买: 结算信息
 */
public class BuyNowRequest extends ApiRequest {

	private Map<String, String> params;

	public BuyNowRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		// requestCode is stored in the inherited field unchanged; this class never reads it.
		this.requestCode = requestCode;
		response = new BuyNowCheckoutResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=buy_now";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
