/*
 * Wraps the index API's index call with a fixed URL, the caller's parameters and a
 * HomeDataResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.HomeDataResponse;

import java.util.Map;

/**
 * 首页: 轮播, 分区, 中部广告, 品牌
 */
public class IndexRequest extends ApiRequest {

	private Map<String, String> params;

	public IndexRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// This uses the same response type as HomeDataRequest; only the act value in getUrl tells
		// the two apart.
		response = new HomeDataResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=index";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
