/*
 * Wraps the designer API's designer_works call with a fixed URL, the caller's parameter map and a
 * DesignerWorksListResponse.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerWorksListResponse;

import java.util.Map;

/**
 * 设计师主页: 资料和作品 (分页)
 */
public class DesignerInfoRequest2 extends ApiRequest {

	private Map<String, String> params;

	public DesignerInfoRequest2(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerWorksListResponse();
	}

	@Override
	public String getUrl() {
		// This URL carries only the act value; everything else the call needs must come from
		// params.
		return "http://www.shop.example/newapp/api/designer.php?act=designer_works";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
