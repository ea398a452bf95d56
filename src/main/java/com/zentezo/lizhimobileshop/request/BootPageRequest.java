/*
 * Posts the caller's map to the index API's boot-page action. The reply is parsed into a
 * BeginPictureResponse and delivered through ApiRequest's callback with the requestCode given to
 * the constructor.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.BeginPictureResponse;

import java.util.Map;

public class BootPageRequest extends ApiRequest {

	public Map<String, String> params;
	public BootPageRequest(Context context, Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new BeginPictureResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=boot_page";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}


 
}
