/*
 * Calls the user script's send_code action with the caller's map, setting an ImageCodeResponse as
 * the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ImageCodeResponse;

import java.util.Map;

/**
 * 发送短信验证码
 */
public class SendCodeRequest extends ApiRequest {

	private Map<String, String> params;

	public SendCodeRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ImageCodeResponse();
	}

	@Override
	public String getUrl() {
		// SendCodeRequest2 uses an action of the same name on the designer script instead, with a
		// CodeResponse.
		return "http://www.shop.example/newapp/api/user.php?act=send_code";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
