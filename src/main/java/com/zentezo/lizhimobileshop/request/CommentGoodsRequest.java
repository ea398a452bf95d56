/*
 * Wraps the order API's comment_goods call with a fixed URL, the caller's parameter map, and a
 * ResultOnlyPostResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ResultOnlyPostResponse;

import java.util.Map;

/**
 * 评价商品 (首次或追加)
 */
public class CommentGoodsRequest extends ApiRequest {

	private Map<String, String> params;

	public CommentGoodsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ResultOnlyPostResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=comment_goods";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map itself; a null map comes back as null.
		return params;
	}

}
