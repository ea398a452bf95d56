/*
 * Wraps the flow API's buy_now_order call, pairing a fixed URL and the caller's parameters with an
 * OrderPayResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OrderPayResponse;

import java.util.Map;

/**
 * 立即购买: 提交订单
 */
public class BuyNowOrderRequest extends ApiRequest {

	private Map<String, String> params;

	public BuyNowOrderRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OrderPayResponse();
	}

	@Override
	public String getUrl() {
		// This is a constant address whose act value names the action; the parameter map is
		// supplied separately through getParams2.
		return "http://www.shop.example/newapp/api/flow.php?act=buy_now_order";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
