/*
 * Calls the user script's user_info action with the caller's parameters, setting a
 * UserInfoResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.UserInfoResponse;

import java.util.Map;

/**
 * 个人资料
 */
public class UserInfoRequest extends ApiRequest {

	private Map<String, String> params;

	public UserInfoRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Keeps the caller's map by reference; the request code is stored on the inherited field.
		this.params = params;
		this.requestCode = requestCode;
		response = new UserInfoResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=user_info";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
