/*
 * Binds the caller's params and request code to a fixed activity URL, with a new ActivityResponse
 * as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ActivityResponse;

import java.util.Map;

/**
 * 限时活动商品 (分页)
 */
public class ActivityRequest extends ApiRequest {

	private Map<String, String> params;

	public ActivityRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ActivityResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=activity";
	}

	@Override
	public Map<String, String> getParams2() {
		// The same map object the caller passed in; later changes by the caller show here.
		return params;
	}

}
