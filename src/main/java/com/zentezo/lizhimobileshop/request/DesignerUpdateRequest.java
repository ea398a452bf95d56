/*
 * Wraps the designer API's designer_update call with a constant URL, the caller's parameter map
 * and an UpdateResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.UpdateResponse;

import java.util.Map;

/**
 * 修改设计师资料
 */
public class DesignerUpdateRequest extends ApiRequest {

	private Map<String, String> params;

	public DesignerUpdateRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// A fresh UpdateResponse is made on each construction, overwriting anything the superclass
		// constructor left in the field.
		response = new UpdateResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=designer_update";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
