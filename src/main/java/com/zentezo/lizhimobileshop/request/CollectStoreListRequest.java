/*
 * Wraps the index API's collect_store_list call: a fixed URL, the caller's parameters unchanged,
 * and a ShopCollectListResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ShopCollectListResponse;

import java.util.Map;

/**
 * 关注的店铺
 */
public class CollectStoreListRequest extends ApiRequest {

	private Map<String, String> params;

	public CollectStoreListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// Each instance creates its own ShopCollectListResponse, so no two instances share a
		// response object.
		response = new ShopCollectListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=collect_store_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
