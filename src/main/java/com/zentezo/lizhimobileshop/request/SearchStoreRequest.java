/*
 * Sends the caller's parameters to the index script's search_store action and sets a
 * ShopCollectPageResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ShopCollectPageResponse;

import java.util.Map;

/**
 * 搜索店铺 (分页)
 */
public class SearchStoreRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchStoreRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Only the reference is stored, so the caller and this request share one map.
		this.params = params;
		this.requestCode = requestCode;
		response = new ShopCollectPageResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=search_store";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
