/*
 * Wraps the designer API's balance call: a constant URL, the caller's parameters unchanged, and a
 * BalanceResponse as its response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.BalanceResponse;

import java.util.Map;

/**
 * 收入余额
 */
public class BalanceRequest extends ApiRequest {

	private Map<String, String> params;

	public BalanceRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		// The Context goes only to the ApiRequest constructor; this class keeps no reference to it
		// of its own.
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new BalanceResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=balance";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
