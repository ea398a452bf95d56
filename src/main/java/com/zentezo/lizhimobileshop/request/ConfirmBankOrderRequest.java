/*
 * Sends the caller's map to the order API's bank-remittance confirm action. ApiRequest parses the
 * reply into a RefundResponse and returns it to the callback with the constructor's requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.RefundResponse;

import java.util.Map;

/**
 * 确定 银行汇款订单
 * */
public class ConfirmBankOrderRequest extends ApiRequest {

	private Map<String, String> params;

	public ConfirmBankOrderRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new RefundResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=confirm_banck_order";
	}
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
