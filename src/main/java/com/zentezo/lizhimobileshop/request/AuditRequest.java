/*
 * Binds the caller's params and request code to a fixed URL for auditing an after-sale
 * application, with a new ActionResultResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ActionResultResponse;

import java.util.Map;

/**
 * 审核退换货申请
 */
public class AuditRequest extends ApiRequest {

	private Map<String, String> params;

	public AuditRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ActionResultResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=audit";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returned as stored; a null map stays null.
		return params;
	}

}
