/*
 * Wraps the index API's index_goods call: a constant URL, the caller's parameters passed through,
 * and a GoodsListResponse2 for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GoodsListResponse2;

import java.util.Map;

/**
 * 首页推荐商品 (分页)
 */
public class IndexGoodsRequest extends ApiRequest {

	private Map<String, String> params;

	public IndexGoodsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// The map reference is kept and no copy is made, so editing the map later alters what
		// getParams2 yields.
		this.params = params;
		this.requestCode = requestCode;
		response = new GoodsListResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=index_goods";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
