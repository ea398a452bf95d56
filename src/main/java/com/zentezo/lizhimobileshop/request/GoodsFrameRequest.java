/*
 * Wraps the designer API's goods_frame call: a fixed URL, the caller's parameters unchanged, and
 * an ActionResponse for the result.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ActionResponse;

import java.util.Map;

/**
 * 商品上架或下架
 */
public class GoodsFrameRequest extends ApiRequest {

	private Map<String, String> params;

	public GoodsFrameRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ActionResponse();
	}

	@Override
	public String getUrl() {
		// This URL is the same for every call, so whatever varies between calls has to be in
		// params.
		return "http://www.shop.example/newapp/api/designer.php?act=goods_frame";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
