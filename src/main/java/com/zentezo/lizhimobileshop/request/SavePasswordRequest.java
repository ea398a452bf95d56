/*
 * Sends the caller's parameters to the user script's save_password action and sets a
 * ConfirmResponse2 as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ConfirmResponse2;

import java.util.Map;

/**
 * 修改密码
 */
public class SavePasswordRequest extends ApiRequest {

	private Map<String, String> params;

	public SavePasswordRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ConfirmResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=save_password";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the map passed at construction; no parameters are added or removed here.
		return params;
	}

}
