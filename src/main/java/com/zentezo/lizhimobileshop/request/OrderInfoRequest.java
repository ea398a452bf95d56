/*
 * Wraps the order API's order_info call: a fixed URL, the caller's parameters passed straight
 * through, and an OrderDetailResponse2 for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OrderDetailResponse2;

import java.util.Map;

/**
 * 订单详情
 */
public class OrderInfoRequest extends ApiRequest {

	private Map<String, String> params;

	public OrderInfoRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		// Java requires this super call first; the fields are assigned only after it returns.
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OrderDetailResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=order_info";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
