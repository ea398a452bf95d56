/*
 * Binds the caller's params and request code to a fixed advertisement URL, with a fresh
 * AdvertisementResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.AdvertisementResponse;

import java.util.Map;

/**
 * 启动广告
 */
public class AdvertisementRequest extends ApiRequest {

	private Map<String, String> params;

	public AdvertisementRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new AdvertisementResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=advertisement";
	}

	@Override
	public Map<String, String> getParams2() {
		// Hands back the stored map itself, never a copy, so edits to it are visible here.
		return params;
	}

}
