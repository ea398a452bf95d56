/*
 * Posts the caller's parameter map to the designer API's express-delivery action. ApiRequest
 * parses the reply into a CancelResponse2 and hands it to the callback along with the requestCode
 * given at construction.
 */
package com.zentezo.lizhimobileshop.request;

import android.content.Context;

import com.zentezo.lizhimobileshop.response.CancelResponse2;

import java.util.Map;

public class DesignerExpressDeliveryRequest extends ApiRequest {

	private Map<String, String> params;

	public DesignerExpressDeliveryRequest(Context context,
			Map<String, String> params,
			int requestCode) {
		super(context);
		this.params = params;
		this.requestCode = requestCode;
		response = new CancelResponse2();
	}

	@Override
	public String getUrl() {
		return "http://www.shop.example/newapp/api/designer.php?act=designer_express_delivery";
	}
 
	@Override
	public Map<String, String> getParams2() {
		return params;
	}

}
