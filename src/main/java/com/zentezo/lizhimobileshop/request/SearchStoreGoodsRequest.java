/*
 * Calls the index script's search_store_goods action with the caller's map, attaching a
 * GoodsListResponse3 as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GoodsListResponse3;

import java.util.Map;

/**
 * 店铺商品 (按分类, 分页)
 */
public class SearchStoreGoodsRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchStoreGoodsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new GoodsListResponse3();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=search_store_goods";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map unchanged; the class adds no store or category key itself.
		return params;
	}

}
