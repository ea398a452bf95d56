/*
 * Sends the caller's map to the user script's reset_pwd action and sets a ResultOnlyUpdateResponse
 * as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyUpdateResponse;

import java.util.Map;

/**
 * 忘记密码: 设置新密码
 */
public class ResetPwdRequest extends ApiRequest {

	private Map<String, String> params;

	public ResetPwdRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// No parameters are checked or added here; the map reaches getParams2 exactly as given.
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyUpdateResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=reset_pwd";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
