/*
 * Changes the logged-in user's password. A click validates both inputs, then either submits at
 * once or, when the stored token expiry has passed, requests a token first and submits from the
 * token reply through the submitAfterToken flag. The submit needs a stored "ticket" value and
 * otherwise sends the user to login; a reply with result 1 closes the screen. A network failure
 * registers a connectivity receiver, which onDestroy unregisters.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SavePasswordRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ConfirmResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 修改密码
 */
public class UpdatePassWordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    /**
     * Inputs read only when the change button is clicked.
     */
    private ClearEditText oldPasswordInput,newPasswordInput;

    /**
     * 旧密码
     */
    private String oldPassword;
    /**
     * 新密码
     */
    private String newPassword;

    /**
     * Created on a network failure. When non-null it is registered and is unregistered in
     * onDestroy.
     */
    NetworkBroadcastReceiver networkReceiver;

    /**
     * 令牌刷新成功后再提交修改密码
     */
    private boolean submitAfterToken;
    /**
     * Allows one repeat token request after a reply with result 0; reset when a token is saved.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestCode) {

        // Code 25 shows the error text; a failed token request (code 1) shows the error text and
        // drops any waiting submit.
        if (25 == requestCode) {
            showToast(this,error.getMessage());
        }else if(1 == requestCode){
            submitAfterToken = false;
            showToast(this,error.getMessage());
        }else if(110 == requestCode){

            networkReceiver = new NetworkBroadcastReceiver() ;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {

        if (25 == requestCode) {
            ConfirmResponse2 confirmResponse = (ConfirmResponse2)baseResponse;

            // Result 1 shows the server message and closes the screen. Result 0 shows it and keeps
            // the inputs for another try.
            if(1 == confirmResponse.result){
                showToast(this,confirmResponse.getInfo());
                finish();
            }else if(0 == confirmResponse.result){
                showToast(this,confirmResponse.getInfo());
            }

        }else if(1 == requestCode){
            TokenResponse tokenResponse = (TokenResponse) baseResponse;

            if(1 == tokenResponse.result){
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // Set only by a click that found the token expired. It is cleared before
                // submitting so that later token replies do not send the change again.
                if(submitAfterToken){
                    submitAfterToken = false;
                    submitPasswordChange();
                }
            }else if(0 == tokenResponse.result && !tokenRetried){
                tokenRetried = true;
                loadUserInfo();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_updatepassword);
        oldPasswordInput = (ClearEditText) findViewById(R.id.modify_inputold_et);
        newPasswordInput = (ClearEditText) findViewById(R.id.modify_inputnew_et);

        findViewById(R.id.modifyPassword_btn).setOnClickListener(this);
        findViewById(R.id.modify_back_btn).setOnClickListener(this);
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
     * 提交修改密码请求
     */
    public void submitPasswordChange() {
        // The ticket is read at submit time, so a submit delayed by a token request still checks
        // login state. An empty or missing ticket sends the user to login instead of making a
        // request.
        String ticket = SpUtils.getString(this, "ticket", null);

        if (TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else{

            ApiParams apiParams = new ApiParams();
            // Uses the trimmed passwords saved by onClick; they are fields because the submit may
            // run later from the token reply.
            Map<String,String> params = apiParams.buildPasswordChangeParams(ticket,oldPassword,newPassword);

            SavePasswordRequest request = new SavePasswordRequest(this,params, 25);
            request.setCallback(this);
            request.send();
        }
    }

    public void loadUserInfo() {

        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();

        // Tag 1 routes the reply to the token branches of onSuccess and onError2.
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.modify_back_btn:
                finish();
                break;
            case R.id.modifyPassword_btn:
                // Each value is trimmed, and an empty result stops with a prompt, so
                // whitespace-only input counts as empty.
                oldPassword = oldPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(oldPassword)) {
                    showToast(this,"请输入旧密码");
                    return;
                }
                newPassword = newPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    showToast(this,"请输入新密码");
                    return;
                }

                // If the token has expired, a token request is sent and the submit goes out
                // once the new token has been saved.
                if((Long)ConfigPrefs.getConfig(this, "expir_time", 0l)>System.currentTimeMillis()/1000){
                    submitPasswordChange();
                }else{
                    submitAfterToken = true;
                    loadUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a network failure registered the receiver. Unregistering here releases it
        // when the activity is destroyed.
        if(networkReceiver != null){
            unregisterReceiver(networkReceiver);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
