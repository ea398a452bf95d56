/*
 * Wraps the designer API's designer_info call, combining a constant URL, the caller's parameters
 * and a new DesignerInfoResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerInfoResponse;

import java.util.Map;

/**
 * 设计师资料
 */
public class DesignerInfoRequest extends ApiRequest {

	private Map<String, String> params;

	public DesignerInfoRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerInfoResponse();
	}

	@Override
	public String getUrl() {
		// The address takes nothing from params; every instance returns this exact string.
		return "http://www.shop.example/newapp/api/designer.php?act=designer_info";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
