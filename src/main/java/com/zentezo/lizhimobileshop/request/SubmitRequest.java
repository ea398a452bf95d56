/*
 * Sends the caller's map to the designer script's submit action and sets an OperationResponse as
 * the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OperationResponse;

import java.util.Map;

/**
 * 提交设计师入驻申请
 */
public class SubmitRequest extends ApiRequest {

	private Map<String, String> params;

	public SubmitRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Held by reference, so every form field comes straight from the caller's map.
		this.params = params;
		this.requestCode = requestCode;
		response = new OperationResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=submit";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
