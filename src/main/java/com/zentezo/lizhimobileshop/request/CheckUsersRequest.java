/*
 * Posts the caller's parameter map to the user API's check-users action. ApiRequest parses the
 * reply into a KindResponse and delivers it to the callback with the given requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.KindResponse;

import java.util.Map;

public class CheckUsersRequest extends ApiRequest {

	private Map<String, String> params;

	public CheckUsersRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new KindResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/user.php?act=check_users";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
