/*
 * Wraps the designer API's not_allow_extract call with a fixed URL, the caller's parameter map and
 * a WithdrawLogResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.WithdrawLogResponse;

import java.util.Map;

/**
 * 未到提取期的冻结收入 (分页)
 */
public class NotAllowExtractRequest extends ApiRequest {

	private Map<String, String> params;

	public NotAllowExtractRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// Each instance builds its own WithdrawLogResponse; none is shared between requests.
		response = new WithdrawLogResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=not_allow_extract";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
