/*
 * Takes a phone number, asks the server to text a verification code to it, then sends the typed
 * code for checking and, on success, opens ForgetPasswordPassActivity with the phone number. Each
 * request carries an integer request code (3 send code, 4 check code, 1 token), and both callbacks
 * branch on that code. Click handling fills phone and code, and the send-code response fills
 * codeKey, which verifyCode reads, so a send must succeed before a check can go out. tokenRetried
 * limits token fetching to one retry after a failure.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckCodeRequest;
import com.zentezo.lizhimobileshop.request.SendCodeRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ImageCodeResponse;
import com.zentezo.lizhimobileshop.response.OperationResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ButtonCountDownTimer;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 忘记密码：手机验证码校验界面
 */
public class ForgetPassWordActivity extends BaseActivity
        implements View.OnClickListener, ApiRequest.Callback {

    private ClearEditText phoneInput;

    private ClearEditText codeInput;

    /**
     * Created and registered only when a request fails with request code 110, and unregistered in
     * onDestroy.
     */
    NetworkBroadcastReceiver networkReceiver;

    /**
     * Re-read and trimmed on every resend click, then used for the SMS request and passed to the
     * next screen.
     */
    private String phone;

    /**
     * 验证码标识符
     */
    private String codeId;

    /**
     * 验证码识别Key
     */
    private String codeKey;

    /**
     * Trimmed text from codeInput, set on each submit click before verifyCode reads it.
     */
    private String code;

    private Button resendButton;

    /**
     * Set to true before a token retry and cleared after a token success, so a second failure in a
     * row stops instead of looping.
     */
    private boolean tokenRetried;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_forgetpassword);
        findViewById(R.id.forgetCheck_back_btn).setOnClickListener(this);
        findViewById(R.id.forgetCheck_send_btn).setOnClickListener(this);
        resendButton = (Button) findViewById(R.id.forgetNext_reGetCheck_btn);
        resendButton.setOnClickListener(this);
        phoneInput = (ClearEditText) findViewById(R.id.forgetphone_input_et);
        codeInput = (ClearEditText) findViewById(R.id.forgetcode_inputcheck_et);

        // initData is empty here, so nothing is loaded before the user acts.
        initData();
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver exists only if a 110 error happened, and unregistering one that was never
        // registered throws IllegalArgumentException.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    public void sendCode() {
        // 请求发送短信验证码
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildSmsCodeParams(phone, false);
        // Request code 3 sends the response to the send-code branches of onSuccess and onError2.
        SendCodeRequest request = new SendCodeRequest(this, requestParams, 3);
        request.setCallback(this);
        request.send();
    }

    public void verifyCode() {
        // 校验验证码
        ApiParams params = new ApiParams();
        // Pairs the typed code with codeKey from the last successful send-code response.
        Map<String, String> requestParams = params.buildCodeParams(code, codeKey);

        CheckCodeRequest request = new CheckCodeRequest(this, requestParams, 4);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Request codes: 3 send code, 1 token, 4 check code, 110 network failure; any other code
        // is ignored.
        if (3 == requestCode) {
            showToast(this, "获取验证码失败！请重新获取！");

        } else if (1 == requestCode) {
            // Retries once; a second token error does nothing more.
            if (!tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }
        } else if (4 == requestCode) {
            showToast(this, error.getMessage());
        } else if (requestCode == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (3 == requestCode) {
            ImageCodeResponse imageCodeResponse = (ImageCodeResponse) response;
            int result = imageCodeResponse.result;
            // A result of 1 is success and 0 shows the server's info text; any other value is
            // ignored.
            if (1 == result) {
                codeId = imageCodeResponse.code;
                codeKey = imageCodeResponse.imageCode;
                // 60000 ms total with 1000 ms ticks gives a 60-step countdown on the resend
                // button.
                new ButtonCountDownTimer(this, 60000L, 1000L, resendButton).start();
            } else if (0 == result) {
                showToast(this, imageCodeResponse.info);
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            int result = tokenResponse.result;
            if (1 == result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                // Stores the expiry under "expir_time", which ForgetPasswordPassActivity checks
                // before resetting.
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
            } else if (0 == result && !tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }
        } else if (4 == requestCode) {
            OperationResponse2 operationResponse = (OperationResponse2) response;
            int result = operationResponse.result;
            if (1 == result) {
                Intent intent = new Intent(this, ForgetPasswordPassActivity.class);
                // The next screen reads this "phone" extra to build its reset request.
                intent.putExtra("phone",phone);
                startActivity(intent);
            } else if (0 == result) {
                showToast(this, operationResponse.getInfo());
            }
        }
    }

    /**
     * 获取token
     */
    public void requestTicket() {
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildAppCredentialsParams();
        // Request code 1 marks token responses in both callbacks.
        TokenRequest request = new TokenRequest(this, requestParams, 1);
        request.setCallback(this);
        request.send();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetCheck_back_btn:
                finish();
                break;
            case R.id.forgetNext_reGetCheck_btn://---------------重新获取验证码
                 phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(this, "请输入手机号码！");
                } else {
                    sendCode();
                }
                break;
            case R.id.forgetCheck_send_btn://---------------提交验证码校验
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(this, "请输入验证码！");
                } else if (codeKey == null) {
                    showToast(this, "请获取验证码！");
                } else {
                    verifyCode();
                }
                break;
        }

    }

}
