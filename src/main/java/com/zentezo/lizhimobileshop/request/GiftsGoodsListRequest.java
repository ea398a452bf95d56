/*
 * Wraps the index API's gifts_goods_list call: a constant URL, the caller's parameters passed
 * straight through, and a CartGoodsResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CartGoodsResponse;

import java.util.Map;

/**
 * 送礼攻略商品列表 (第一页)
 */
public class GiftsGoodsListRequest extends ApiRequest {

	private Map<String, String> params;

	public GiftsGoodsListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CartGoodsResponse();
	}

	@Override
	public String getUrl() {
		// The URL holds only the act value; any category or page must come in params.
		return "http://www.shop.example/newapp/api/index.php?act=gifts_goods_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
