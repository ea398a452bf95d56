/*
 * Calls the designer script's search_designer_goods action with the caller's parameters, setting a
 * SearchDesignerGoodsResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SearchDesignerGoodsResponse;

import java.util.Map;

/**
 * 搜索设计师商品 (分页)
 */
public class SearchDesignerGoodsRequest extends ApiRequest {

	private Map<String, String> params;

	public SearchDesignerGoodsRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SearchDesignerGoodsResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=search_designer_goods";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the map given at construction; any search or paging keys must already be in it.
		return params;
	}

}
