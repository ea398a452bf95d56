/*
 * Wraps the designer API's designer_type call, pairing a fixed URL and the caller's parameters
 * with a DesignerTypeListResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerTypeListResponse;

import java.util.Map;

/**
 * 设计师类型列表
 */
public class DesignerTypeRequest extends ApiRequest {

	private Map<String, String> params;

	/**
	 * The map may be empty or null; neither case is checked, and getParams2 returns it unchanged.
	 */
	public DesignerTypeRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerTypeListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=designer_type";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
