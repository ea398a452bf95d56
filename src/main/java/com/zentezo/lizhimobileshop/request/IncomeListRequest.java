/*
 * Wraps the designer API's income_list call, combining a fixed URL, the caller's parameter map and
 * a DesignerIncomeDetailsResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerIncomeDetailsResponse;

import java.util.Map;

/**
 * 收入明细 (分页)
 */
public class IncomeListRequest extends ApiRequest {

	private Map<String, String> params;

	public IncomeListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerIncomeDetailsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=income_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the stored map unchanged, so page numbers or other keys are whatever the caller
		// set.
		return params;
	}

}
