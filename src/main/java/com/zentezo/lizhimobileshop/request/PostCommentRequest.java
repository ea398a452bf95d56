/*
 * Sends the caller's map to the designer script's post_comment action, attaching a
 * ResultOnlyAckResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyAckResponse;

import java.util.Map;

/**
 * 发表评论或回复
 */
public class PostCommentRequest extends ApiRequest {

	private Map<String, String> params;

	public PostCommentRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyAckResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=post_comment";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map itself; no keys are added here, so the caller supplies
		// every parameter.
		return params;
	}

}
