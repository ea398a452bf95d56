/*
 * Wraps the designer API's one_extract_frozen_money call: a constant URL, the caller's parameters
 * unchanged, and a SimpleResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SimpleResponse;

import java.util.Map;

/**
 * 一键提取冻结收入
 */
public class OneExtractFrozenMoneyRequest extends ApiRequest {

	private Map<String, String> params;

	public OneExtractFrozenMoneyRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// The map may be empty; it is stored and returned without any check.
		this.params = params;
		this.requestCode = requestCode;
		response = new SimpleResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=one_extract_frozen_money";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
