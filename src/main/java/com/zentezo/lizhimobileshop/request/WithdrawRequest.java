/*
 * Sends the caller's map to the designer script's withdraw action and sets a StatusResponse as the
 * response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.StatusResponse;

import java.util.Map;

/**
 * 提现到支付宝
 */
public class WithdrawRequest extends ApiRequest {

	private Map<String, String> params;

	public WithdrawRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new StatusResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=withdraw";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the map as given; any amount or code keys come from the caller.
		return params;
	}

}
