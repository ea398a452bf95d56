/*
 * Calls the user script's remark_count action with the caller's parameters, setting an
 * OrderCountResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OrderCountResponse;

import java.util.Map;

/**
 * 购物车和各状态订单的数量
 */
public class RemarkCountRequest extends ApiRequest {

	private Map<String, String> params;

	public RemarkCountRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OrderCountResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=remark_count";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map unchanged; this class adds no keys of its own.
		return params;
	}

}
