/*
 * Sends the caller's map to the index script's store_category action and sets a SortListResponse
 * as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SortListResponse;

import java.util.Map;

/**
 * 店铺商品分类
 */
public class StoreCategoryRequest extends ApiRequest {

	private Map<String, String> params;

	public StoreCategoryRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Stores the caller's map reference; the requestCode goes unchanged to the inherited
		// field.
		this.params = params;
		this.requestCode = requestCode;
		response = new SortListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=store_category";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
