/*
 * Reads a new password twice and, if both match, sends a reset request for the phone number passed
 * in the Intent, then opens LoginActivity and closes itself on success. Before the reset it
 * compares the saved "expir_time" with the current time in seconds. If the token has expired or
 * was never saved, it first requests a token, and a successful token response saves it and then
 * runs the reset. Callbacks branch on request code: 6 for reset, 1 for token, 110 for a network
 * failure. tokenRetried allows one token retry.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.ResetPwdRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyUpdateResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 忘记密码：设置新密码界面
 */
public class ForgetPasswordPassActivity extends BaseActivity
        implements View.OnClickListener, ApiRequest.Callback {

    private ClearEditText repeatInput;
    private ClearEditText passwordInput;

    /**
     * Registered only after a 110 network error and unregistered in onDestroy.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Trimmed first entry, set on the submit click before resetPassword reads it.
     */
    private String password;
    private String repeatPassword;
    /**
     * Guards token fetching so it is retried at most once in a row; cleared when a token arrives.
     */
    private boolean tokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgetpassword_password);

        passwordInput = (ClearEditText) findViewById(R.id.forgetpassword_input_et);
        repeatInput = (ClearEditText) findViewById(R.id.forgetpassword_reinput_et);
        findViewById(R.id.forgetpassword_btn).setOnClickListener(this);
        findViewById(R.id.forgetpassword_back_btn).setOnClickListener(this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a 110 error registered the receiver; unregistering an unregistered one
        // throws.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void resetPassword() {
        ApiParams params = new ApiParams();
        // getStringExtra returns null when the Intent has no "phone" extra, as when the screen is
        // started other than from ForgetPassWordActivity.
        Map<String, String> requestParams = params.buildPasswordResetParams(getIntent().getStringExtra("phone"),
                password, repeatPassword);

        // Request code 6 sends the reply to the reset branches of the callbacks.
        ResetPwdRequest request = new ResetPwdRequest(this, requestParams, 6);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        if (6 == requestCode) {
            showToast(this, error.getMessage());
        } else if (1 == requestCode) {
            if (!tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }
        } else if (requestCode == 110) {
            // A network failure (code 110) starts listening for connectivity change broadcasts.
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (6 == requestCode) {
            ResultOnlyUpdateResponse resultResponse = (ResultOnlyUpdateResponse) response;
            int result = resultResponse.result;

            if (1 == result) {
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                showToast(this, resultResponse.info);
                // Finishing removes this screen from the back stack, so Back from login does not
                // return to the reset form.
                finish();
            } else if (0 == result) {

                showToast(this, resultResponse.info);
            }


        } else if (1 == requestCode) {

            TokenResponse tokenResponse = (TokenResponse) response;
            int result = tokenResponse.result;
            if (1 == result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // After saving the token, resumes the reset that was put off because the token had
                // expired.
                resetPassword();

            } else if (0 == result && !tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }

        }
    }

    /**
     * 获取token
     */
    public void requestTicket() {
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, requestParams, 1);
        request.setCallback(this);
        request.send();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpassword_btn://---------------点击按钮  提交密码

                password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(this, "请输入密码");
                } else {
                    repeatPassword = repeatInput.getText().toString().trim();
                    if (TextUtils.isEmpty(repeatPassword)) {
                        showToast(this, "请再次输入密码");
                    } else {
                        if (!password.equals(repeatPassword)) {
                            showToast(this, "输入密码不一致");
                        } else {
                            // Current time in seconds, to match how this comparison treats
                            // expir_time.
                            long currTime = System.currentTimeMillis() / 1000;
                            // Defaults to 0 when no token was ever saved, which is always below
                            // currTime, so a token is fetched first.
                            long expTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
                            // For example, currTime 1000 and expTime 1500 resets now; expTime 900
                            // fetches a token, and its success handler runs resetPassword.
                            if (expTime > currTime) {
                                resetPassword();
                            } else {
                                requestTicket();
                            }


                        }
                    }

                }
                break;
            case R.id.forgetpassword_back_btn:
                finish();
                break;
        }
    }
}
