/*
 * Binds the caller's params and request code to a fixed after-sale-records URL and sets a fresh
 * ApplyListResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ApplyListResponse;

import java.util.Map;

/**
 * 售后记录 (分页)
 */
public class BackGoodsListRequest extends ApiRequest {

	private Map<String, String> params;

	public BackGoodsListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ApplyListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/order.php?act=back_goods_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// The map the constructor received, not a copy, so the caller's later edits show.
		return params;
	}

}
