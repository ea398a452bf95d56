/*
 * Sends the caller's map to the index script's search_goods_list action and sets a
 * GoodsListResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GoodsListResponse;

import java.util.Map;

/**
 * 分类或送礼攻略的商品列表 (排序, 分页)
 */
public class SearchGoodsListRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchGoodsListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new GoodsListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=search_goods_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// The same map instance passed to the constructor; nothing is added, so any sort or page
		// keys come from the caller.
		return params;
	}

}
