/*
 * Calls the user script's region action with the caller's parameters, setting a RegionListResponse
 * as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.RegionListResponse;

import java.util.Map;

/**
 * 地区列表 (省/市/区)
 */
public class RegionRequest extends ApiRequest {

	private Map<String, String> params;

	public RegionRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// Each request creates its own RegionListResponse; the requestCode is stored as given.
		response = new RegionListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=region";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
