/*
 * Wraps the designer API's collect call with a constant URL, the caller's parameter map and a
 * CollectResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CollectResponse;

import java.util.Map;

/**
 * 收藏作品
 */
public class CollectRequest extends ApiRequest {

	private Map<String, String> params;

	public CollectRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// The map is kept as the caller's own object rather than a copy.
		this.params = params;
		this.requestCode = requestCode;
		response = new CollectResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=collect";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
