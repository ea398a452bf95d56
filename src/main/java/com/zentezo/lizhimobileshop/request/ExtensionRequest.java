/*
 * Posts the caller's map to the site's Caseindex extension page rather than the newapp API. The
 * reply is parsed into a KeyResponse and returned through ApiRequest's callback with the given
 * requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.KeyResponse;

import java.util.Map;

public class ExtensionRequest extends ApiRequest{

	private Map<String, String> params;

	public ExtensionRequest(Context context,
							Map<String, String> params,
							int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new KeyResponse();
	}
	@Override
	public String getUrl() {
		return "http://www.shop.example/index.php/home/Caseindex/extension.html";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}
}
