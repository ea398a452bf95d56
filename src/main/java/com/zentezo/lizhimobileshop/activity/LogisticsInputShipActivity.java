/*
 * Sends a courier name and tracking number for the return named by the "backID" extra, under
 * request ID 108. The save click checks both fields. It then submits at once if the stored token
 * expiry is still ahead of the current time in seconds. Otherwise it first requests a token, whose
 * success handler calls submitShip. A successful submit shows the server message and closes; a
 * rejected one shows it and leaves the inputs for editing. Every request error, token or submit,
 * is shown as a toast.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.RedispatchedRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CancelResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 填写物流信息
 *
 */
public class LogisticsInputShipActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private ClearEditText logisticsNameInput;
    private ClearEditText logisticsSnInput;
    private String logisticsName, logisticsSn;
    /**
     * Set when a token result of 0 triggers one more token request, and cleared by a successful
     * token.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestID) {
        showToast(LogisticsInputShipActivity.this, error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestID) {
        // Token result 1 saves the token and expiry, then sends the pending submit. Result 0 asks
        // once more; a second 0 in a row does nothing, so the submit is not sent.
        if (requestID == 1) {
            TokenResponse tokenResponse = (TokenResponse) response;

            switch (tokenResponse.result) {

                case 1:
                    tokenRetried = false;
                    TokenStore.saveToken(this, tokenResponse.token.getToken());
                    ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                    submitShip();

                    break;
                case 0:
                    if (!tokenRetried) {
                        tokenRetried = true;
                        requestToken();
                    }
                    break;
            }
        } else if (requestID == 108) {
            // Result 0 keeps the screen open so the typed values can be corrected and saved again.
            CancelResponse cancelOrder = (CancelResponse) response;
            switch (cancelOrder.result) {

                case 1:
                    showToast(LogisticsInputShipActivity.this, cancelOrder.getInfo());
                    finish();
                    break;
                case 0:
                    showToast(LogisticsInputShipActivity.this, cancelOrder.getInfo());
                    break;

            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Reads the return id from the intent at send time. Without a ticket it shows the login prompt
     * and opens login, and nothing is sent.
     */
    protected void submitShip() {

        String userId = SpUtils.getString(LogisticsInputShipActivity.this, "ticket", null);
        if (TextUtils.isEmpty(userId)) {
            showLoginPrompt(LogisticsInputShipActivity.this);
            gotoLogin();
        } else {
            String id = getIntent().getStringExtra("backID");
            Map<String, String> params = new ApiParams().buildShippingParams(userId, id, logisticsSn, logisticsName);
            RedispatchedRequest request = new RedispatchedRequest(LogisticsInputShipActivity.this, params, 108);
            request.setCallback(LogisticsInputShipActivity.this);
            request.send();

        }
    }

    public void requestToken() {
        Map<String, String> paramsAdd = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(LogisticsInputShipActivity.this, paramsAdd, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logisticsInput_back_btn:
                finish();
                break;

            case R.id.logisticsInput_bt:
                // Fields are trimmed and checked in order; the first empty one shows its prompt
                // and ends the click before any token check.
                logisticsName = logisticsNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsName)) {
                    showToast(LogisticsInputShipActivity.this, "请输入快递来源");
                    return;
                }

                logisticsSn = logisticsSnInput.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsSn)) {
                    showToast(LogisticsInputShipActivity.this, "请输入快递单号");
                    return;
                }
                // A missing expiry reads as 0, so the first save always fetches a token. Example:
                // expiry 1,000 and now 900 submits; expiry 900 and now 1,000 fetches a token
                // first.
                long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
                long nowDate = System.currentTimeMillis() / 1000;

                if (expir_time > nowDate) {//判断token是否存在或有效

                    submitShip();
                } else {
                    // submitShip is called once the new token has been saved.
                    requestToken();

                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logisticsinput);


        logisticsNameInput = (ClearEditText) findViewById(R.id.des_logisticsname_et);
        logisticsSnInput = (ClearEditText) findViewById(R.id.logisticssn_et);

        findViewById(R.id.logisticsInput_bt).setOnClickListener(this);
        findViewById(R.id.logisticsInput_back_btn).setOnClickListener(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent in matching pairs.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
