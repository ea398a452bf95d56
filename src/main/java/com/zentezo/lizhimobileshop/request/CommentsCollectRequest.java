/*
 * Wraps the designer API's comments_collect call with a constant URL, the caller's parameter map
 * and a ResultOnlyResponse2 for its reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyResponse2;

import java.util.Map;

/**
 * 评论点赞
 */
public class CommentsCollectRequest extends ApiRequest {

	private Map<String, String> params;

	/**
	 * params and requestCode come straight from the caller; the constructor neither copies nor
	 * validates them.
	 */
	public CommentsCollectRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=comments_collect";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
