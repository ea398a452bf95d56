/*
 * Sends the caller's map to the user script's save_user action and sets a ConfirmResponse as the
 * response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ConfirmResponse;

import java.util.Map;

/**
 * 保存个人资料
 */
public class SaveUserRequest extends ApiRequest {

	private Map<String, String> params;

	public SaveUserRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Kept by reference; getParams2 hands back this same map, with any later changes the
		// caller made.
		this.params = params;
		this.requestCode = requestCode;
		response = new ConfirmResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=save_user";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
