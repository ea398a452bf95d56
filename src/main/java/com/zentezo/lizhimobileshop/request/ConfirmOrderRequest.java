/*
 * Posts the caller's parameter map to the flow API's confirm-order action. The reply is parsed
 * into a PaymentResponse and delivered through ApiRequest's callback with the given requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.PaymentResponse;

import java.util.Map;

public class ConfirmOrderRequest extends ApiRequest {

	private Map<String, String> params;

	public ConfirmOrderRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new PaymentResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=confirm_order";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
