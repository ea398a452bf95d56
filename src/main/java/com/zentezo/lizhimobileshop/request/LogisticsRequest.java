/*
 * Wraps the order API's logistics call, combining a fixed URL, the caller's parameters and a
 * LogisticsListResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.LogisticsListResponse;

import java.util.Map;

/**
 * 物流跟踪
 */
public class LogisticsRequest extends ApiRequest {

	private Map<String, String> params;

	public LogisticsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// This uses LogisticsListResponse; BackOrderShippingRequest, also on the order endpoint,
		// uses LogisticsDetailResponse.
		response = new LogisticsListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=logistics";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
