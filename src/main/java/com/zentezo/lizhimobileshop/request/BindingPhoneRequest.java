/*
 * Posts the caller's parameter map unchanged to the user API's phone-binding action. The reply is
 * parsed into a TypeResponse and returned through ApiRequest's callback with the given
 * requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.TypeResponse;

import java.util.Map;

public class BindingPhoneRequest extends ApiRequest {

	private Map<String, String> params;

	public BindingPhoneRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new TypeResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=binding_phone";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
