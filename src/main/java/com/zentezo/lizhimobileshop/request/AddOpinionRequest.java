/*
 * Binds the caller's params and request code to a fixed feedback URL and sets a new NoticeResponse
 * as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.NoticeResponse;

import java.util.Map;

/**
 * 意见反馈
 */
public class AddOpinionRequest extends ApiRequest {

	private Map<String, String> params;

	public AddOpinionRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new NoticeResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=add_opinion";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returned as given, so null params stay null here.
		return params;
	}

}
