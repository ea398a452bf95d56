/*
 * Calls the designer script's work_list action with the caller's map, setting a
 * DesignerWorksListResponse2 as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerWorksListResponse2;

import java.util.Map;

/**
 * 我的作品 (按审核状态, 分页)
 */
public class WorkListRequest extends ApiRequest {

	private Map<String, String> params;

	public WorkListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerWorksListResponse2();
	}

	@Override
	public String getUrl() {
		// The action is work_list, distinct from the works_list action used by WorksListRequest2.
		return "http://www.shop.example/newapp/api/designer.php?act=work_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
