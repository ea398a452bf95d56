/*
 * Wraps the index API's fuzzy_query call, combining a constant URL, the caller's parameters and a
 * SearchKeywordResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SearchKeywordResponse;

import java.util.Map;

/**
 * 搜索联想
 */
public class FuzzyQueryRequest extends ApiRequest {

	private Map<String, String> params;

	/**
	 * params and response are assigned only in this constructor; no setter exists to swap them
	 * later.
	 */
	public FuzzyQueryRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SearchKeywordResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=fuzzy_query";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
