/*
 * Posts the caller's map to the index API's category-list action. The reply is parsed into a
 * CategoryListResponse and delivered through ApiRequest's callback with the constructor's
 * requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CategoryListResponse;

import java.util.Map;

public class CateListRequest extends ApiRequest {

	private Map<String, String> params;

	public CateListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CategoryListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/indexApi.php?act=cate_list";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
