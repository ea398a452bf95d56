/*
 * Wraps the designer API's order_detail call, pairing a fixed URL and the caller's parameters with
 * an OrderDetailResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OrderDetailResponse;

import java.util.Map;

/**
 * 设计师订单详情
 */
public class OrderDetailRequest extends ApiRequest {

	private Map<String, String> params;

	public OrderDetailRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OrderDetailResponse();
	}

	@Override
	public String getUrl() {
		// This is the designer endpoint; OrderInfoRequest uses the order endpoint and
		// OrderDetailResponse2 instead.
		return "http://www.shop.example/newapp/api/designer.php?act=order_detail";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
