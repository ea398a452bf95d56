/*
 * Wraps the user API's login call with a constant URL, the caller's parameter map and a
 * LoginResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.LoginResponse;

import java.util.Map;

/**
 * 手机号密码登录
 */
public class LoginRequest extends ApiRequest {

	private Map<String, String> params;

	public LoginRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new LoginResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=login";
	}

	@Override
	public Map<String, String> getParams2() {
		// Whatever the caller put in the map is returned verbatim; nothing here encodes or alters
		// it.
		return params;
	}

}
