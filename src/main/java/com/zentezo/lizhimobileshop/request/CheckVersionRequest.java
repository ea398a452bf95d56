/*
 * Wraps the index API's check_version call, combining a fixed URL, the caller's parameters and a
 * new UpdateVersionResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.UpdateVersionResponse;

import java.util.Map;

/**
 * 检查新版本
 */
public class CheckVersionRequest extends ApiRequest {

	private Map<String, String> params;

	public CheckVersionRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		// Only the Context is passed up; requestCode and response are set after the super call
		// returns.
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new UpdateVersionResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=check_version";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
