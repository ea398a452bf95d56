/*
 * Calls the designer script's works_search_keywords action with the caller's map and sets a
 * HotSearchResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.HotSearchResponse;

import java.util.Map;

/**
 * 作品热门搜索和最近搜索
 */
public class WorksSearchKeywordsRequest extends ApiRequest {

	private Map<String, String> params;

	public WorksSearchKeywordsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new HotSearchResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=works_search_keywords";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map by reference; this class adds no keys.
		return params;
	}

}
