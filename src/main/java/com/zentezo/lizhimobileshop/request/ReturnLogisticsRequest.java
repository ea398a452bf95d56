/*
 * Calls the order script's return_logistics action with the caller's map and sets a
 * LogisticsResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.LogisticsResponse;

import java.util.Map;

/**
 * 填写或修改退货物流
 */
public class ReturnLogisticsRequest extends ApiRequest {

	private Map<String, String> params;

	public ReturnLogisticsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new LogisticsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=return_logistics";
	}

	@Override
	public Map<String, String> getParams2() {
		// Same reference as the constructor argument, so a map edited after construction is
		// returned in its current state.
		return params;
	}

}
