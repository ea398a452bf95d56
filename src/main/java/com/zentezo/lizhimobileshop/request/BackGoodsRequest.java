/*
 * Binds the caller's params and request code to a fixed URL for applying for a return or exchange,
 * with a new ResultResponse2 as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultResponse2;

import java.util.Map;

/**
 * 申请退换货
 */
public class BackGoodsRequest extends ApiRequest {

	private Map<String, String> params;

	public BackGoodsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=back_goods";
	}

	@Override
	public Map<String, String> getParams2() {
		// Gives back the constructor's map as it is, null included.
		return params;
	}

}
