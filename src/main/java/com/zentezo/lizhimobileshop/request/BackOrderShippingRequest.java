/*
 * Wraps the order API's back_order_shipping call with a fixed URL, the caller's parameters and a
 * LogisticsDetailResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.LogisticsDetailResponse;

import java.util.Map;

/**
 * 查看退货物流
 */
public class BackOrderShippingRequest extends ApiRequest {

	private Map<String, String> params;

	public BackOrderShippingRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new LogisticsDetailResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=back_order_shipping";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the same map that was given to the constructor, or null if null was passed.
		return params;
	}

}
