/*
 * Calls the index script's supplier_list action with the caller's map, setting a
 * SupplierListResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.SupplierListResponse;

import java.util.Map;

/**
 * 店铺精选 (分页)
 */
public class SupplierListRequest extends ApiRequest {

	private Map<String, String> params;

	public SupplierListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new SupplierListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=supplier_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the constructor's map unchanged; the class sets no page key itself.
		return params;
	}

}
