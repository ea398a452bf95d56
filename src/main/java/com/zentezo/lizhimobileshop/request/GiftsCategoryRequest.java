/*
 * Wraps the index API's gifts_category call with a fixed URL, the caller's parameter map and a
 * GuideListResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GuideListResponse;

import java.util.Map;

/**
 * 送礼攻略分类
 */
public class GiftsCategoryRequest extends ApiRequest {

	private Map<String, String> params;

	public GiftsCategoryRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new GuideListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=gifts_category";
	}

	@Override
	public Map<String, String> getParams2() {
		// Hands back the constructor's map as is; no default keys are added.
		return params;
	}

}
