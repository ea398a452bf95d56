/*
 * Sends the caller's map to the user script's register action and sets a TicketResponse as the
 * response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.TicketResponse;

import java.util.Map;

/**
 * 注册
 */
public class RegisterRequest extends ApiRequest {

	private Map<String, String> params;

	public RegisterRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Held by reference; the class adds nothing, so all registration fields come from the
		// caller's map.
		this.params = params;
		this.requestCode = requestCode;
		response = new TicketResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=register";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
