/*
 * Calls the same sale_list action as two sibling requests and sets a DesignerSaleHistoryResponse
 * as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerSaleHistoryResponse;

import java.util.Map;

/**
 * 已下架的商品 (分页)
 */
public class SaleListRequest2 extends ApiRequest {

	private Map<String, String> params;

	public SaleListRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerSaleHistoryResponse();
	}

	@Override
	public String getUrl() {
		// Identical endpoint to SafeingListRequest and SaleListRequest; only the response class
		// and the caller's map differ.
		return "http://www.shop.example/newapp/api/designer.php?act=sale_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
