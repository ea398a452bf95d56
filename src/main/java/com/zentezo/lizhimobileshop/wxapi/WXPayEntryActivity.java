/*
 * Receives WeChat payment results and turns them into screens or dialogs. onCreate builds the API
 * object and hands it the launching intent, and onNewIntent does the same for an instance that is
 * reused. The SDK then calls onResp, whose error code picks the outcome: 0 opens the success page,
 * -1 shows an error dialog, and -2 asks the user whether to keep paying or leave.
 */
package com.zentezo.lizhimobileshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zentezo.lizhimobileshop.activity.OrderListActivity;
import com.zentezo.lizhimobileshop.activity.PaySuccessActivity;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
      api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so a later getIntent returns the newest intent rather than the one that first
		// launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes other than 0, -1 and -2 match no branch, so nothing happens for them.
		int code = resp.errCode;
		
		if(code ==0){//支付成功
			startActivity(new Intent(this,PaySuccessActivity.class));
		}
		if(code ==-1){//失败
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("支付信息").setContentText("支付失败!").show();
		}
		if(code ==-2){//取消
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("确认放弃支付？").setContentText("您的订单在倒计时内未支付将被取消，请尽快支付").setCancelText("继续支付").setConfirmText("确认离开")
			.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog dialog) {
				    // The "continue paying" button only closes this screen and the dialog.
				    finish();
					dialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog dialog) {
					    // Leaving closes this screen and the dialog, opens the order list, and
					    // then asks the application to finish its activities.
					    finish();
						dialog.dismiss();
						Intent intent = new Intent(WXPayEntryActivity.this, OrderListActivity.class);
						startActivity(intent);
						MobileApplication.getInstance().finishAllActivities();
						}
				}).show();
		}
	}
}
