/*
 * Wraps the order API's comment_list call, pairing a fixed URL and the caller's parameters with an
 * EvaluateOrderListResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.EvaluateOrderListResponse;

import java.util.Map;

/**
 * 订单商品及其评价
 */
public class CommentListRequest2 extends ApiRequest {

	private Map<String, String> params;

	public CommentListRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new EvaluateOrderListResponse();
	}

	@Override
	public String getUrl() {
		// This is the order endpoint; CommentListRequest uses the same act value on the designer
		// endpoint.
		return "http://www.shop.example/newapp/api/order.php?act=comment_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
