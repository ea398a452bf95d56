/*
 * Calls the designer script's works_list action with the caller's map, setting a
 * DesignerWorksPageResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerWorksPageResponse;

import java.util.Map;

/**
 * 作品列表 (分页)
 */
public class WorksListRequest2 extends ApiRequest {

	private Map<String, String> params;

	public WorksListRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerWorksPageResponse();
	}

	@Override
	public String getUrl() {
		// The action is works_list, not work_list; WorkListRequest targets the latter with a
		// different response type.
		return "http://www.shop.example/newapp/api/designer.php?act=works_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
