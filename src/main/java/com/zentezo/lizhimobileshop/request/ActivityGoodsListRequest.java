/*
 * Binds the caller's params and request code to a fixed activity-goods URL and sets a
 * DiscountListResponse as its response.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DiscountListResponse;

import java.util.Map;

/**
 * 满减活动商品
 */
public class ActivityGoodsListRequest extends ApiRequest {

	private Map<String, String> params;

	public ActivityGoodsListRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		// A new response object each time, so no two requests share one.
		response = new DiscountListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=activity_goods_list";
	}

	@Override
	public Map<String, String> getParams2() {
		// Returns the caller's map itself, not a copy; null if null was given.
		return params;
	}

}
