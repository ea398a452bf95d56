/*
 * Calls the same sell_works_list action as SellWorksListRequest but sets a
 * DesignerSellWorksPageResponse as the response object.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerSellWorksPageResponse;

import java.util.Map;

/**
 * 出售中的作品 (商品, 分页)
 */
public class WorksListRequest extends ApiRequest {

	private Map<String, String> params;

	public WorksListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// Stores the caller's map by reference; paging keys come only from it.
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerSellWorksPageResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=sell_works_list";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
