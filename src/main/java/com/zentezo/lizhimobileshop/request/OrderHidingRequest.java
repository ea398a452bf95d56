/*
 * Sends the caller's map to the order API's order-hiding action. The reply is parsed into a
 * ResultOnlyResponse and delivered through ApiRequest's callback with the requestCode given at
 * construction.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyResponse;

import java.util.Map;

public class OrderHidingRequest extends ApiRequest {

	private Map<String, String> params;

	public OrderHidingRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/orderApi.php?act=order_hiding";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
