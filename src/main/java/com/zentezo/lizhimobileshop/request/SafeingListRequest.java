/*
 * Calls the designer script's sale_list action with the caller's map, setting a
 * DesignerSaleReportResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerSaleReportResponse;

import java.util.Map;

/**
 * 出售中的商品 (分页)
 */
public class SafeingListRequest extends ApiRequest {

	private Map<String, String> params;

	public SafeingListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerSaleReportResponse();
	}

	@Override
	public String getUrl() {
		// SaleListRequest and SaleListRequest2 use this same action; the three differ only in
		// response type and in the map the caller passes.
		return "http://www.shop.example/newapp/api/designer.php?act=sale_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
