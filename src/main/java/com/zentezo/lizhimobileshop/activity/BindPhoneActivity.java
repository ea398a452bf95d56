/*
 * Verifies a phone number by SMS code before a password is bound. The resend button requests a
 * code, the submit button checks the entered code, and a successful check opens
 * BindPasswordActivity with the phone as the "phone" extra. Requests report to onSuccess or
 * onError2 by model code: 3 for sending the code, 4 for checking it and 1 for the app credential
 * token. The verifyKey returned with a sent code is stored and passed back with the check, so the
 * check always uses the key from the most recent successful send. Back, from both the icon and the
 * hardware key, opens MainActivity and finishes this screen.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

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

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private ClearEditText verificationCodeInput, phoneInput;
    private Button getCodeButton;
    /**
     * verifyToken and verifyKey come from a successful send; verificationCode and phone are
     * re-read from the inputs on each click.
     */
    private String verifyToken, verifyKey, verificationCode, phone;
    /**
     * Created and registered only on error code 110; it stays null otherwise and is unregistered
     * in onDestroy.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Allows one automatic token re-request after a result of 0; any successful token response
     * resets it.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int model) {
        // A failed send shows the same fixed retry message as a send result of 0.
        if (3 == model) {
            showToast(this, "获取验证码失败！请重新获取！");
        } else if (1 == model) {
            requestTicket();
        } else if (4 == model) {
            // A failed check shows the Volley error message.
            showToast(this, error.getMessage());
        } else if (model == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int model) {
        if (3 == model) {
            ImageCodeResponse imageCodeResponse = (ImageCodeResponse) response;
            if (1 == imageCodeResponse.result) {
                // Both values are kept, but only verifyKey is sent back by submitVerifyCode.
                verifyToken = imageCodeResponse.code;
                verifyKey = imageCodeResponse.imageCode;
                // Disable the button for 60 seconds, ticking every second
                ButtonCountDownTimer downTimer = new ButtonCountDownTimer(this, 60000, 1000, getCodeButton);
                downTimer.start();
            } else if (imageCodeResponse.result == 0) {
                showToast(this, "获取验证码失败！请重新获取！");
            }
        } else if (1 == model) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                // Unlike BindPasswordActivity, a fresh token here triggers no follow-up request.
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }
        } else if (4 == model) {
            OperationResponse2 operationResponse = (OperationResponse2) response;
            if (1 == operationResponse.result) {
                // Passes the phone read at the last click; BindPasswordActivity reads it back in
                // submitBind. This screen is not finished, so Back there returns here.
                Intent bindIntent = new Intent(this, BindPasswordActivity.class);
                bindIntent.putExtra("phone", phone);
                startActivity(bindIntent);
            } else if (operationResponse.result == 0) {
                showToast(this, operationResponse.getInfo());
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    /**
     * Sends the trimmed phone under code 3; the false argument goes to buildSmsCodeParams as it
     * is.
     */
    public void requestSmsCode() {
        Map<String, String> params = new ApiParams().buildSmsCodeParams(phone, false);
        SendCodeRequest sendCodeRequest = new SendCodeRequest(this, params, 3);
        sendCodeRequest.setCallback(this);
        sendCodeRequest.send();
    }

    /**
     * Sends the entered code together with verifyKey from the last successful send under code 4;
     * if no send has succeeded yet, verifyKey is still null.
     */
    public void submitVerifyCode() {
        Map<String, String> params = new ApiParams().buildCodeParams(verificationCode, verifyKey);
        CheckCodeRequest checkCodeRequest = new CheckCodeRequest(this, params, 4);
        checkCodeRequest.setCallback(this);
        checkCodeRequest.send();
    }

    @Override
    public void initData() {

    }

    /**
     * Requests app credentials under code 1; the success branch stores the token and expir_time
     * for later requests.
     */
    public void requestTicket() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon behaves like the hardware Back key in onKeyDown: it opens MainActivity
            // and finishes.
            case R.id.bindphone_iv_back:
                Intent checkIntent = new Intent(BindPhoneActivity.this, MainActivity.class);
                BindPhoneActivity.this.startActivity(checkIntent);
                finish();
                break;
            case R.id.bindCheck_jump_btn:
                // Confirming the dialog opens MainActivity without finishing this screen;
                // cancelling only dismisses it.
                new SweetAlertDialog(BindPhoneActivity.this, 3)
                        .setTitleText("跳过！")
                        .setContentText("跳过则不绑定手机号，无法实现购买，是否跳过？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Intent mainIntent = new Intent(BindPhoneActivity.this, MainActivity.class);
                                BindPhoneActivity.this.startActivity(mainIntent);
                            }
                        }).show();
                break;
            case R.id.bindCheck_send_btn:
                // The phone is checked before the code, so when both are empty only the phone
                // prompt is shown.
                verificationCode = verificationCodeInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(this, "请输入手机号码");
                } else if (TextUtils.isEmpty(verificationCode)) {
                    showToast(this, "请输入验证码");
                } else {
                    submitVerifyCode();
                }
                break;
            case R.id.bindNext_reGetCheck_btn:
                // Only the phone is needed to request a code; the code field is ignored here.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(this, "请输入手机号码");
                } else {
                    requestSmsCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bindphone);
        findViewById(R.id.bindCheck_send_btn).setOnClickListener(this);
        findViewById(R.id.bindphone_iv_back).setOnClickListener(this);
        findViewById(R.id.bindCheck_jump_btn).setOnClickListener(this);
        // Kept in a field so that the countdown timer started after a successful send can update
        // it.
        getCodeButton = (Button) findViewById(R.id.bindNext_reGetCheck_btn);
        getCodeButton.setOnClickListener(this);
        phoneInput = (ClearEditText) findViewById(R.id.bindphone_input_et);
        verificationCodeInput = (ClearEditText) findViewById(R.id.bindcode_inputcheck_et);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver exists only if error code 110 occurred.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean judge;
        // Back opens MainActivity and finishes instead of using the default behaviour; returning
        // false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            judge = false;
        } else {
            judge = super.onKeyDown(keyCode, event);
        }
        return judge;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent pause and resume are paired with the activity lifecycle so that session
        // timing follows the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
