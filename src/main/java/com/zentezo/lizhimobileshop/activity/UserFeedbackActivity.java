/*
 * Collects the trimmed text of the input box and sends it with the login ticket as a feedback
 * request. On submit, a stored token expiry that is still in the future leads straight to sending;
 * otherwise a token request runs first, and its success sends the feedback. Replies arrive in
 * onSuccess by request id (1 token, 41 feedback), and either feedback result shows the server
 * message and closes the screen.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AddOpinionRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.NoticeResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 用户意见反馈
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private EditText suggestEt;

    // 网络异常广播接收器
    NetworkBroadcastReceiver networkReceiver;

    /**
     * Set on the submit click and read by submitFeedback, so a submit that waits for a token still
     * sends the text captured at click time.
     */
    private String phoneNum;

    /**
     * Allows one extra token request after a result of 0; it is reset on success.
     */
    private boolean tokenRetried;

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
     * Request id 1 routes the reply to the token branch of onSuccess, which then submits.
     */
    public void refreshToken() {
        Map<String, String> apiParams = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, apiParams, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    //意见反馈
    public void submitFeedback() {
        String ticket = SpUtils.getString(this, "ticket", null);
        // No stored ticket means no login, so the user is sent to log in and nothing is sent.
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> apiParams = new ApiParams().buildTicketPhoneParams(ticket, phoneNum);
        AddOpinionRequest opinionRequest = new AddOpinionRequest(this, apiParams, 41);
        opinionRequest.setCallback(this);
        opinionRequest.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit_btn:
                phoneNum = suggestEt.getText().toString().trim();
                // Empty input is rejected before any token or feedback request.
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast(this, "请输入手机号码");
                    return;
                }

                // Expiry is stored in seconds, hence the division of milliseconds by 1000.
                long currentTime = System.currentTimeMillis() / 1000;//获取系统时间的10位的时间戳
                long expTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0l);

                if (expTime > currentTime) {
                    submitFeedback();
                } else {
                    // The feedback is sent once the new token has been saved.
                    refreshToken();
                }
                break;
            case R.id.feedback_back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int reqId) {
        if (41 == reqId) {
            NoticeResponse noticeResponse = (NoticeResponse) response;
            // Both result 1 and result 0 show the server message and close.
            if (1 == noticeResponse.result) {
                showToast(this, noticeResponse.getInfo());
                finish();

            } else if (noticeResponse.result == 0) {
                showToast(this, noticeResponse.getInfo());
                finish();
            }

        } else if (1 == reqId) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                submitFeedback();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshToken();
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int reqId) {
        // Request id 110 registers a connectivity receiver, which onDestroy unregisters; other
        // errors show the message and close.
        if (reqId == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter); // 注册广播接收器
        } else {
            showToast(this, error.getMessage());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userfeedback);

        // The views are looked up only after the layout is set.
        findViewById(R.id.feedback_submit_btn).setOnClickListener(this);
        findViewById(R.id.feedback_back_btn).setOnClickListener(this);
        suggestEt = (EditText) findViewById(R.id.feedback_suggest_et);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onError2 registered it.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver); // 取消注册广播接收器
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume for the analytics agent's screen timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
}
