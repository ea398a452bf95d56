/*
 * Sends the caller's map to the designer script's redispatched action and sets a CancelResponse as
 * the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CancelResponse;

import java.util.Map;

/**
 * 换货重新发货
 */
public class RedispatchedRequest extends ApiRequest {

	private Map<String, String> params;

	public RedispatchedRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CancelResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=redispatched";
	}

	@Override
	public Map<String, String> getParams2() {
		// The same map instance passed in, not a copy; a null map is returned as null.
		return params;
	}

}
