/*
 * Sends the caller's map to the order script's send_back_msg action and sets a
 * ResultOnlyRemoveResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyRemoveResponse;

import java.util.Map;

/**
 * 售后留言
 */
public class SendBackMsgRequest extends ApiRequest {

	private Map<String, String> params;

	public SendBackMsgRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyRemoveResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=send_back_msg";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map by reference; no keys are added here.
		return params;
	}

}
