/*
 * Calls the designer script's search_works action with the caller's map, setting a
 * SearchDesignerWorksResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SearchDesignerWorksResponse;

import java.util.Map;

/**
 * 搜索作品 (分页)
 */
public class SearchWorksRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchWorksRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Stores the map by reference; search and page keys must already be in it, as nothing is
		// added later.
		this.params = params;
		this.requestCode = requestCode;
		response = new SearchDesignerWorksResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=search_works";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
