/*
 * Sends the caller's map to the order API's bank-remittance cancel action. The reply is parsed
 * into a MessageResponse, and ApiRequest's callback returns it with the requestCode given at
 * construction.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.MessageResponse;

import java.util.Map;

/**
 * 银行汇款/ 取消订单
 * */
public class CancelBankOrderRequest extends ApiRequest {

	private Map<String, String> params;

	public CancelBankOrderRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new MessageResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=cancel_banck_order";
	}
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
