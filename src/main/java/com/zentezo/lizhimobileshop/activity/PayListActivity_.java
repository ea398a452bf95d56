/*
 * Shows an order's number and amount. On the pay button, it asks the server for that order's
 * WeChat Pay parameters and passes them to WeChat through the IWXAPI created in onCreate. The
 * button needs a saved login ticket; without one the user is sent to log in and no request goes
 * out. The loading dialog opened before the request is closed in both the success and error
 * callbacks. Both callbacks check the request code, so only the pay request's answer is acted on.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.WxPayRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.WxPayResponse;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 支付订单: shows the order number ("orderSn") and amount ("money", sent as a number or as text)
 * with the pay method, WeChat Pay. Paying fetches the order's pay parameters from the server and
 * hands them to WeChat; WeChat reports the result to wxapi/WXPayEntryActivity. Nothing here marks
 * the order paid.
 */
public class PayListActivity_ extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    /** Must be the id WXPayEntryActivity registers, or WeChat's answer does not reach it. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Request code that tags the pay request so the shared callbacks can tell its answer apart.
     */
    private static final int REQUEST_WX_PAY = 160;

    private TextView orderSnText;
    private TextView moneyText;
    private String orderSn;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_list);
        // The IWXAPI is created and registered with the same app id before any pay request.
        // onSuccess later sends the request through this instance.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        super.setupLayout();
    }

    @Override
    public void initView() {
        orderSnText = (TextView) findViewById(R.id.pay_order_sn_txtv);
        moneyText = (TextView) findViewById(R.id.pay_money_txtv);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.pay_list_back).setOnClickListener(this);
        findViewById(R.id.pay_submit_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Kept in a field because requestPayParams sends it later.
        orderSn = getIntent().getStringExtra("orderSn");
        orderSnText.setText("订单编号：" + orderSn);
        // Read with get rather than a typed getter so both forms work. String.valueOf turns 12.5
        // or "12.50" into "¥12.5" or "¥12.50".
        moneyText.setText("¥" + String.valueOf(getIntent().getExtras().get("money")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_list_back:
                finish();
                break;
            case R.id.pay_submit_btn:
                requestPayParams();
                break;
        }
    }

    /**
     * 获取微信支付参数
     */
    public void requestPayParams() {
        // The ticket saved at login under the "ticket" key, or null when none is stored.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            showLoadingDialog("正在提交支付");
            Map<String, String> params = new ApiParams().buildOrderSnTypeParams(ticket, orderSn, null);
            WxPayRequest request = new WxPayRequest(this, params, REQUEST_WX_PAY);
            request.setCallback(this);
            request.send();
        }
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        hideLoading();
        if (requestCode == REQUEST_WX_PAY) {
            showToast(this, error.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        hideLoading();
        if (requestCode == REQUEST_WX_PAY) {
            WxPayResponse payResponse = (WxPayResponse) response;
            // Only a result of 1 carries usable pay parameters. Any other code shows the server's
            // info text instead.
            if (1 == payResponse.result) {
                PayReq req = new PayReq();
                // WeChat checks the server's sign against these fields, so each is copied
                // unchanged and the app id must match the one the server signed with.
                req.appId = WECHAT_APP_ID;
                req.partnerId = payResponse.partnerId;
                req.prepayId = payResponse.prepayId;
                req.nonceStr = payResponse.nonceStr;
                req.timeStamp = payResponse.timeStamp;
                req.packageValue = payResponse.packageValue;
                req.sign = payResponse.sign;
                // sendReq returns false when the request cannot be handed to WeChat, for example
                // when WeChat is not installed.
                if (!api.sendReq(req)) {
                    showToast(this, "无法打开微信支付");
                }
            } else {
                showToast(this, payResponse.getInfo());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
