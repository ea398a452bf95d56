/*
 * Serves both adding and changing an address; nothing in the class tells them apart, so only the
 * params map can carry that difference.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DeleteResponse;

import java.util.Map;

/**
 * 新增或修改收货地址
 */
public class AddAddressRequest extends ApiRequest {

	private Map<String, String> params;

	public AddAddressRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// Its response is a fresh DeleteResponse.
		response = new DeleteResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=add_address";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
