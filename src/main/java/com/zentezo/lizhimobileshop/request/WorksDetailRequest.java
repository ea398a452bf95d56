/*
 * Calls the designer script's works_detail action with the caller's parameters and sets a
 * DesignerWorksDetailsResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerWorksDetailsResponse;

import java.util.Map;

/**
 * 作品详情
 */
public class WorksDetailRequest extends ApiRequest {

	private Map<String, String> params;

	public WorksDetailRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerWorksDetailsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=works_detail";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map; any works id must already be in it.
		return params;
	}

}
