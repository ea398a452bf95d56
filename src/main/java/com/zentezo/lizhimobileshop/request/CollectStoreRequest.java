/*
 * Wraps the index API's collect_store call, pairing its constant URL with the caller's parameters
 * and a ResultOnlySaveResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlySaveResponse;

import java.util.Map;

/**
 * 关注店铺
 */
public class CollectStoreRequest extends ApiRequest {

	private Map<String, String> params;

	public CollectStoreRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		// The requestCode argument is stored as given; nothing here checks or reads it.
		this.requestCode = requestCode;
		response = new ResultOnlySaveResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=collect_store";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
