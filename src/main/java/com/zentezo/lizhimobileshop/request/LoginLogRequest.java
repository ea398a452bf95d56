/*
 * Wraps the user API's login_log call: a fixed URL, the caller's parameters returned unchanged,
 * and a ResultOnlyResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyResponse;

import java.util.Map;

/**
 * 登录记录: 启动和登录时上报来源
 */
public class LoginLogRequest extends ApiRequest {

	private Map<String, String> params;

	public LoginLogRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyResponse();
	}

	@Override
	public String getUrl() {
		// This is the same user endpoint as LoginRequest, distinguished only by the act value
		// login_log.
		return "http://www.shop.example/newapp/api/user.php?act=login_log";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
