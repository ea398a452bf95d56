/*
 * Sends the caller's map to the flow script's update_to_cart action and sets a StatusResponse3 as
 * the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.StatusResponse3;

import java.util.Map;

/**
 * 修改购物车商品的规格
 */
public class UpdateToCartRequest extends ApiRequest {

	private Map<String, String> params;

	public UpdateToCartRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new StatusResponse3();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=update_to_cart";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the same map passed in; cart item and spec keys are the caller's to supply.
		return params;
	}

}
