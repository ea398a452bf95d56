/*
 * Wraps the order API's back_order_detail call, pairing a fixed URL with the caller's parameter
 * map and a new ReturnDetailResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ReturnDetailResponse;

import java.util.Map;

/**
 * 售后详情
 */
public class BackOrderDetailRequest extends ApiRequest {

	private Map<String, String> params;

	public BackOrderDetailRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// A new ReturnDetailResponse is made for each instance, so no two requests share one
		// response object.
		response = new ReturnDetailResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=back_order_detail";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
