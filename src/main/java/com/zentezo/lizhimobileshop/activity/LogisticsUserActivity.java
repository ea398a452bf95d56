/*
 * Shows the shipping details for the return named by the "backID" extra: time, number, phone and
 * reason. onCreate binds the four text views. It then loads at once under request ID 106, or, when
 * the stored token expiry is not ahead of now, it requests a token whose success starts the load.
 * A result of 1 fills the views from the response's shipping info, and 0 shows the server message.
 * Request errors are ignored, so on failure the views stay empty.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.LogisticsInfoModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackOrderShippingRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LogisticsDetailResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 查看物流信息
 *
 */
public class LogisticsUserActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Bound in onCreate before any request is sent, so the response handler can always write into
     * them.
     */
    private TextView shippingTimeView, shippingNoView, phoneView, reasonView;
    /**
     * Set when a token result of 0 triggers one more token request, so a second 0 in a row stops;
     * a successful token clears it.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestID) {

    }

    @Override
    public void onSuccess(BaseResponse response, int requestID) {
        // Token result 1 stores the token and expiry, then starts the load that was waiting on it;
        // result 0 asks again only once.
        if (requestID == 1) {
            TokenResponse tokenResponse = (TokenResponse) response;

            switch (tokenResponse.result) {

                case 1:
                    tokenRetried = false;
                    TokenStore.saveToken(this, tokenResponse.token.getToken());
                    ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                    loadShippingInfo();

                    break;
                case 0:
                    if (!tokenRetried) {
                        tokenRetried = true;
                        requestToken();
                    }
                    break;
            }
        } else if (requestID == 106) {
            // hideLoading runs for every request-106 response before the result is checked, so the
            // spinner clears on both outcomes.
            hideLoading();
            LogisticsDetailResponse logisticsDetailResponse = (LogisticsDetailResponse) response;
            switch (logisticsDetailResponse.result) {
                case 1:
                    // Each getter's text goes straight into its view, with no formatting or
                    // empty-value fallback.
                    LogisticsInfoModel shippingInfo = logisticsDetailResponse.shippingInfo;
                    shippingTimeView.setText(shippingInfo.getShipping_time());
                    shippingNoView.setText(shippingInfo.getShipping_no());
                    phoneView.setText(shippingInfo.getMobile());
                    reasonView.setText(shippingInfo.getReason());
                    break;
                case 0:
                    showToast(LogisticsUserActivity.this, logisticsDetailResponse.getInfo());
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

    public void requestToken() {
        Map<String, String> paramsAdd = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(LogisticsUserActivity.this, paramsAdd, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Without a stored ticket it shows the login prompt and opens login; otherwise it sends the
     * ticket and return id under request ID 106.
     */
    protected void loadShippingInfo() {
        String userId = SpUtils.getString(LogisticsUserActivity.this, "ticket", null);
        if (TextUtils.isEmpty(userId)) {
            showLoginPrompt(LogisticsUserActivity.this);
            gotoLogin();
        } else {
            String id = getIntent().getStringExtra("backID");
            Map<String, String> params = new ApiParams().buildBackIdTicketParams(userId, id);
            BackOrderShippingRequest request = new BackOrderShippingRequest(LogisticsUserActivity.this, params,
                    106);
            request.setCallback(LogisticsUserActivity.this);
            request.send();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any other click does nothing.
        switch (v.getId()) {
            case R.id.logisticsInput_back_btn:
                finish();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logisticsuser);


        shippingTimeView = (TextView) findViewById(R.id.des_logisticsname_et);
        shippingNoView = (TextView) findViewById(R.id.logisticssn_et);
        phoneView = (TextView) findViewById(R.id.logisticssn_phone_et);
        reasonView = (TextView) findViewById(R.id.return_reason_et);

        findViewById(R.id.logisticsInput_back_btn).setOnClickListener(this);

        // 加载数据
        long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        long nowDate = System.currentTimeMillis() / 1000;

        // Expiry is in seconds. An expired or missing token is requested first, and the load is
        // sent once it has been saved.
        if (expir_time > nowDate) {//判断token是否存在或有效

            loadShippingInfo();
        } else {
            requestToken();

        }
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
