/*
 * Wraps the user API's default_address call: a fixed URL, the caller's parameters returned
 * unchanged, and a SubmitResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SubmitResponse;

import java.util.Map;

/**
 * 设为默认地址
 */
public class DefaultAddressRequest extends ApiRequest {

	private Map<String, String> params;

	public DefaultAddressRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Stored without a copy, so any change the caller later makes to the map is seen by
		// getParams2.
		this.params = params;
		this.requestCode = requestCode;
		response = new SubmitResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=default_address";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
