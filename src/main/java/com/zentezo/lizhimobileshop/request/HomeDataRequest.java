/*
 * Wraps the index API's home_data call with a constant URL, the caller's parameters and a
 * HomeDataResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.HomeDataResponse;

import java.util.Map;

/**
 * 旧首页数据
 */
public class HomeDataRequest extends ApiRequest {

	private Map<String, String> params;

	public HomeDataRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// IndexRequest creates the same response type but targets the index action instead of
		// home_data.
		response = new HomeDataResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=home_data";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
