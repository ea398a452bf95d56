/*
 * Requests the index script's product_list action with the caller's map and sets a
 * ProductListResponse, which reads the goods and total pages, as response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ProductListResponse;

import java.util.Map;

/**
 * 旧首页推荐商品 (分页)
 */
public class ProductListRequest extends ApiRequest {

	private Map<String, String> params;

	public ProductListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// ProductListResponse fills products only when result is 1 and goods_list is present, so
		// products can stay null.
		response = new ProductListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=product_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
