/*
 * Sends the caller's parameters to the designer script's order_refund action, with a
 * ResultResponse set as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultResponse;

import java.util.Map;

/**
 * 同意或拒绝退款
 */
public class OrderRefundRequest extends ApiRequest {

	private Map<String, String> params;

	public OrderRefundRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		// The requestCode is stored unchanged on the inherited field; this class never reads it.
		this.requestCode = requestCode;
		response = new ResultResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=order_refund";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
