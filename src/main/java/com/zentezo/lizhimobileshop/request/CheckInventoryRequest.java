/*
 * Posts the caller's parameter map to the flow API's inventory-check action. ApiRequest parses the
 * reply into an InventoryResponse and passes it to the callback with the given requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.InventoryResponse;

import java.util.Map;

public class CheckInventoryRequest extends ApiRequest {

	public Map<String, String> params;

	public CheckInventoryRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new InventoryResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/flow.php?act=check_inventory";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
