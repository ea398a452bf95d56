package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerOrderListResponse;
import com.zentezo.lizhimobileshop.response.OrderCommentsResponse;

import java.util.Map;

/**
 * 设计师订单 (按状态, 分页). The review screen sends request code 150 to read an order's goods with
 * their reviews instead; that code gets the order-goods address and OrderCommentsResponse.
 */
public class OrderListRequest extends ApiRequest {

	private static final int ORDER_GOODS = 150;

	private Map<String, String> params;

	public OrderListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// The constructor tests the argument and getUrl tests the stored field. Both must use 150
		// so that the parser matches the address.
		if (requestCode == ORDER_GOODS) {
			response = new OrderCommentsResponse();
		} else {
			response = new DesignerOrderListResponse();
		}
	}

	@Override
	public String getUrl() {
		if (requestCode == ORDER_GOODS) {
			// This is the address CommentListRequest2 uses, but here the reply goes to
			// OrderCommentsResponse, not EvaluateOrderListResponse.
			return "http://www.shop.example/newapp/api/order.php?act=comment_list";
		}
		return "http://www.shop.example/newapp/api/designer.php?act=order_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
