/*
 * Calls the designer script's send_code action with the caller's map and sets a CodeResponse as
 * the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CodeResponse;

import java.util.Map;

/**
 * 支付宝提现的短信验证码
 */
public class SendCodeRequest2 extends ApiRequest {

	private Map<String, String> params;

	public SendCodeRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CodeResponse();
	}

	@Override
	public String getUrl() {
		// Same action name as SendCodeRequest but on the designer script, not the user script.
		return "http://www.shop.example/newapp/api/designer.php?act=send_code";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
