/*
 * Wraps the index API's good_detail call, pairing a fixed URL and the caller's parameters with a
 * GoodsDetailResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.GoodsDetailResponse;

import java.util.Map;

/**
 * 商品详情
 */
public class GoodDetailRequest extends ApiRequest {

	private Map<String, String> params;

	public GoodDetailRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		// Only the Context reaches the superclass; the remaining arguments are kept on this
		// object.
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new GoodsDetailResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=good_detail";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
