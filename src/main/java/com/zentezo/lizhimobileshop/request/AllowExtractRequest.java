/*
 * Binds the caller's params and request code to a fixed URL for frozen income that can be
 * extracted, and sets a new ExtractLogResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ExtractLogResponse;

import java.util.Map;

/**
 * 可提取的冻结收入 (分页)
 */
public class AllowExtractRequest extends ApiRequest {

	private Map<String, String> params;

	public AllowExtractRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ExtractLogResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=allow_extract";
	}

	@Override
	public Map<String, String> getParams2() {
		// The caller's own map; nothing here adds or removes entries.
		return params;
	}

}
