/*
 * Sends the caller's map to the index API's login-status action. The reply is parsed into a
 * SortTypeResponse, and ApiRequest's callback returns it along with the requestCode supplied to
 * the constructor.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SortTypeResponse;

import java.util.Map;

public class CheckLoginStatusRequest extends ApiRequest {

	private Map<String, String> params;

	public CheckLoginStatusRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SortTypeResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/indexApi.php?act=check_login_status";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
