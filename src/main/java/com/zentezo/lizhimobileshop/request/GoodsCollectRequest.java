/*
 * Posts the caller's parameter map to the index API's goods-collect action. ApiRequest parses the
 * reply into a ReturnResponse and passes it to the callback with the constructor's requestCode.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.ReturnResponse;

import java.util.Map;

public class GoodsCollectRequest extends ApiRequest {

	private Map<String, String> params;

	public GoodsCollectRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new ReturnResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/index.php?act=goods_collect";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
