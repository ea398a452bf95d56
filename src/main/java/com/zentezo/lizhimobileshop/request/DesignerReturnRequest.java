/*
 * Wraps the designer API's designer_return call: a constant URL, the caller's parameters passed
 * through, and a DesignerReturnListResponse for the reply.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.DesignerReturnListResponse;

import java.util.Map;

/**
 * 设计师的退换货 (分页)
 */
public class DesignerReturnRequest extends ApiRequest {

	private Map<String, String> params;

	public DesignerReturnRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		// No page or filter values are added here; the caller's map is kept exactly as it was
		// handed in.
		this.params = params;
		this.requestCode = requestCode;
		response = new DesignerReturnListResponse();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=designer_return";
	}

	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
