/*
 * Posts the caller's parameter map to the flow API's cart-list action. The reply is parsed into a
 * CartResponse and returned through ApiRequest's callback with the given requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CartResponse;

import java.util.Map;

public class CartListRequest2 extends ApiRequest {

	private Map<String, String> params;

	public CartListRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CartResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flowApi.php?act=cart_list";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
