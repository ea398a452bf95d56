/*
 * Posts the caller's parameter map to the order API's cancel-order action. ApiRequest parses the
 * reply into an AckResponse and passes it to the callback with the constructor's requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.AckResponse;

import java.util.Map;

/**
 * 取消订单
 * */
public class CancelOrderRequest extends ApiRequest {

	private Map<String, String> params;

	public CancelOrderRequest(Context context, Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new AckResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=cancel_order";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
