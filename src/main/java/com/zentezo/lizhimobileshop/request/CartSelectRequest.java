/*
 * Sends the caller's parameter map to the flow API's cart-selection action. ApiRequest parses the
 * reply into a SimpleResponse2 and returns it to the callback with the requestCode given at
 * construction.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SimpleResponse2;

import java.util.Map;

public class CartSelectRequest extends ApiRequest {

	private Map<String, String> params;

	public CartSelectRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SimpleResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=cart_sel";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
