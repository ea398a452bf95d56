/*
 * Wraps the order API's back_money call: a fixed URL, the caller's parameters passed straight
 * through, and a fresh InfoResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.InfoResponse;

import java.util.Map;

/**
 * 申请退款
 */
public class BackMoneyRequest extends ApiRequest {

	private Map<String, String> params;

	public BackMoneyRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Held by reference, not copied, so later edits to the caller's map change what getParams2
		// returns.
		this.params = params;
		this.requestCode = requestCode;
		response = new InfoResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=back_money";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
