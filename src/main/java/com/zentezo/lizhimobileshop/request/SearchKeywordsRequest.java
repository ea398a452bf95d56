/*
 * Calls the index script's search_keywords action with the caller's parameters, setting a
 * SearchKeywordsResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SearchKeywordsResponse;

import java.util.Map;

/**
 * 热门搜索词
 */
public class SearchKeywordsRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchKeywordsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// A new SearchKeywordsResponse is created per request; the requestCode is kept as given on
		// the inherited field.
		response = new SearchKeywordsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=search_keywords";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
