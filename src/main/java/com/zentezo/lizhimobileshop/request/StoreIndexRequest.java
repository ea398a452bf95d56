/*
 * Calls the index script's store_index action with the caller's parameters, attaching a
 * SellerShopInfoResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SellerShopInfoResponse;

import java.util.Map;

/**
 * 店铺首页信息
 */
public class StoreIndexRequest extends ApiRequest {

	private Map<String, String> params;

	public StoreIndexRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SellerShopInfoResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=store_index";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the map passed at construction; any store key is the caller's to supply.
		return params;
	}

}
