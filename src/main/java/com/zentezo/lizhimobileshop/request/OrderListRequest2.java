/*
 * Targets the order_list action of the order script with the caller's parameters, using an
 * OrderListResponse as its response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.OrderListResponse;

import java.util.Map;

/**
 * 我的订单 (按状态, 分页)
 */
public class OrderListRequest2 extends ApiRequest {

	private Map<String, String> params;

	public OrderListRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new OrderListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=order_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the very map given to the constructor, so edits the caller makes afterwards are
		// returned too.
		return params;
	}

}
