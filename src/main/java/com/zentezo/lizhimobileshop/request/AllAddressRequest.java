/*
 * Binds the caller's params and request code to a fixed address-list URL and sets a new
 * AddressListResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.AddressListResponse;

import java.util.Map;

/**
 * 收货地址列表
 */
public class AllAddressRequest extends ApiRequest {

	private Map<String, String> params;

	public AllAddressRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// Created per request, so each instance owns its own response object.
		response = new AddressListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=all_address";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
