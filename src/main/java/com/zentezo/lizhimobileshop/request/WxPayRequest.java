package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.WxPayResponse;

import java.util.Map;

/**
 * Asks the server for the WeChat Pay parameters of one order (ticket, order_sn, token). The server
 * only prepares the payment; it is done in WeChat.
 */
public class WxPayRequest extends ApiRequest {

	/**
	 * Unlike the other request classes, this field is public. It holds the caller's own map, so
	 * later changes to that map reach this request.
	 */
	public Map<String, String> params;
	public WxPayRequest(Context context, Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new WxPayResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=wx_pay";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
