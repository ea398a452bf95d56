/*
 * Wraps the index API's goods_collect_list call with a constant URL, the caller's parameter map
 * and a GoodsListPageResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GoodsListPageResponse;

import java.util.Map;

/**
 * 收藏的商品 (分页)
 */
public class GoodsCollectListRequest extends ApiRequest {

	private Map<String, String> params;

	public GoodsCollectListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// The caller's map itself is kept; getParams2 returns its contents as they are when it is
		// read.
		this.params = params;
		this.requestCode = requestCode;
		response = new GoodsListPageResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=goods_collect_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
