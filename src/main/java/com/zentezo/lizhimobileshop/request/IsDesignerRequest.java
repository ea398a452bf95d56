/*
 * Wraps the designer API's is_designer call, pairing a constant URL and the caller's parameters
 * with a StatusResponse2.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.StatusResponse2;

import java.util.Map;

/**
 * 是否设计师 (审核状态)
 */
public class IsDesignerRequest extends ApiRequest {

	private Map<String, String> params;

	public IsDesignerRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// params is held as given, null included; nothing here checks for required keys.
		this.params = params;
		this.requestCode = requestCode;
		response = new StatusResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=is_designer";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
