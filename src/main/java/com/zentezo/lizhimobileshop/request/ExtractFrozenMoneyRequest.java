/*
 * Wraps the designer API's extract_frozen_money call: a fixed URL, the caller's parameters
 * unchanged, and a ResultOnlyDeleteResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyDeleteResponse;

import java.util.Map;

/**
 * 提取一笔冻结收入
 */
public class ExtractFrozenMoneyRequest extends ApiRequest {

	private Map<String, String> params;

	public ExtractFrozenMoneyRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyDeleteResponse();
	}

	@Override
	public String getUrl() {
		// This differs from OneExtractFrozenMoneyRequest only in this act value and the response
		// type it creates.
		return "http://www.shop.example/newapp/api/designer.php?act=extract_frozen_money";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
