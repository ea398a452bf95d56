/*
 * Sends the caller's map to the designer script's second_comments action and sets a
 * CommentsResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CommentsResponse;

import java.util.Map;

/**
 * 评论的回复 (分页)
 */
public class SecondCommentsRequest extends ApiRequest {

	private Map<String, String> params;

	public SecondCommentsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CommentsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=second_comments";
	}

	@Override
	public Map<String, String> getParams2() {
		// Same map as passed in, so any comment id or page key is the caller's to supply.
		return params;
	}

}
