/*
 * Calls the token action of the indexApi script, not the index script, with the caller's map, and
 * sets a TokenResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.TokenResponse;

import java.util.Map;

/**
 * 获取接口 token (appid / appsecert)
 */
public class TokenRequest extends ApiRequest {

	private Map<String, String> params;

	public TokenRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new TokenResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/indexApi.php?act=token";
	}

	@Override
	public Map<String, String> getParams2() {
		// Any credentials come only from this caller-supplied map; nothing is added here.
		return params;
	}

}
