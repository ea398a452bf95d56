/*
 * Wraps the user API's new_register call: a constant URL, the caller's parameters passed through,
 * and a LoginResponse2 for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.LoginResponse2;

import java.util.Map;

/**
 * 第三方 (微信/QQ) 登录, 首次即注册
 */
public class NewRegisterRequest extends ApiRequest {

	private Map<String, String> params;

	public NewRegisterRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// LoginResponse2 is a separate type from the LoginResponse that LoginRequest creates for
		// the same user endpoint.
		response = new LoginResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=new_register";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
