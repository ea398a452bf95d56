/*
 * Calls the index script's search_title action and sets a TitleListResponse, which collects the
 * titles array into a list, as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.TitleListResponse;

import java.util.Map;

/**
 * 旧搜索页的热门标题
 */
public class SearchTitleRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchTitleRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new TitleListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=search_title";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the caller's map as given, possibly empty, since this class adds no parameters.
		return params;
	}

}
