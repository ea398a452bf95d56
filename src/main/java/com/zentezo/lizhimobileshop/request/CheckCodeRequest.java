/*
 * Wraps the user API's check_code call: a fixed URL, the caller's parameters returned as given,
 * and an OperationResponse2 for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OperationResponse2;

import java.util.Map;

/**
 * 校验短信验证码
 */
public class CheckCodeRequest extends ApiRequest {

	private Map<String, String> params;

	public CheckCodeRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OperationResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=check_code";
	}

	@Override
	public Map<String, String> getParams2() {
		// There is no filtering or validation here; whatever keys the caller put in the map are
		// returned.
		return params;
	}

}
