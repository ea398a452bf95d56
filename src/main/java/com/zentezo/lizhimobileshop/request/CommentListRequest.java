/*
 * Wraps the designer API's comment_list call: a constant URL, the caller's parameters passed
 * straight through, and a DesignerWorksCommentsResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerWorksCommentsResponse;

import java.util.Map;

/**
 * 作品评论 (分页)
 */
public class CommentListRequest extends ApiRequest {

	private Map<String, String> params;

	public CommentListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerWorksCommentsResponse();
	}

	@Override
	public String getUrl() {
		// This has the same act name as CommentListRequest2, but on the designer endpoint rather
		// than the order one.
		return "http://www.shop.example/newapp/api/designer.php?act=comment_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
