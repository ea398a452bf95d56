/*
 * Wraps the designer API's return_order_detail call with a constant URL, the caller's parameter
 * map and a ReturnOrderDetailResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ReturnOrderDetailResponse;

import java.util.Map;

/**
 * 设计师退换货详情
 */
public class OrderDetailRequest2 extends ApiRequest {

	private Map<String, String> params;

	public OrderDetailRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ReturnOrderDetailResponse();
	}

	@Override
	public String getUrl() {
		// The act value is return_order_detail, so this class does not share OrderDetailRequest's
		// address.
		return "http://www.shop.example/newapp/api/designer.php?act=return_order_detail";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
