/*
 * Finishes registration for a phone number passed in by the previous screen: it checks the
 * password and its confirmation, registers the account, then logs in with the same credentials.
 * Each request goes through ApiRequest with a work id that routes its reply to onSuccess or
 * onError2: 1 for the app token, 2 for register and 5 for login. Registering needs a valid app
 * token, so when the stored expiry has passed a token request goes out first and registerPending
 * makes its success path call doRegister. A successful login stores the user, ticket and device
 * token and opens MainActivity.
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
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.LoginRequest;
import com.zentezo.lizhimobileshop.request.RegisterRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LoginResponse;
import com.zentezo.lizhimobileshop.response.TicketResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 注册页面，写入密码，正式注册
 **/

public class RegistPasswordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    /**
     * Trimmed text of the first password box, set on the register click and sent with both
     * register and login.
     */
    private String password;
    /**
     * Read from the intent extra "phone" in bindListeners.
     */
    private String phone;
    private ClearEditText passwordEdit;//密码
    private ClearEditText confirmEdit;//确认密码
    private String confirmPassword;//确认密码
    private boolean registerPending;//等待token后注册
    /**
     * Limits token requests to one retry after a failure; a successful token reply clears it.
     */
    private boolean tokenRetried;
    NetworkBroadcastReceiver networkReceiver;//网络变化广播接收者

    /**
     * A register error shows its message, a token error is retried once, and work id 110 registers
     * a connectivity receiver that onDestroy unregisters.
     */
    @Override
    public void onError2(VolleyError error, int workId) {
        if (2 == workId) {
            showToast(this, error.getMessage());
        } else if (1 == workId) {
            // A token failure is retried once.
            if (!tokenRetried) {
                tokenRetried = true;
                requestToken();
            }
        }else if(workId==110){
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * For each work id, a result of 1 is success and 0 shows the server message; any other result
     * is ignored.
     */
    @Override
    public void onSuccess(BaseResponse response, int workId) {
        if (2 == workId) {
            TicketResponse tickRes = (TicketResponse) response;
            if (1 == tickRes.result) {
                showToast(this, tickRes.getInfo());
                // Login starts right after a successful registration, using the same phone and
                // password.
                login();
            } else if (tickRes.result == 0) {
                showToast(this, tickRes.getInfo());
            }
        } else if (1 == workId) {
            TokenResponse tokenRes = (TokenResponse) response;
            if (1 == tokenRes.result) {
                tokenRetried = false;
                // The token and its expiry are saved before any pending registration is sent, so
                // doRegister runs with the new token in place.
                TokenStore.saveToken(this, tokenRes.token.getToken());
                // 保存token过期时间
                ConfigPrefs.putConfig(this, "expir_time", tokenRes.token.getExpir_time());
                if (registerPending) {
                    registerPending = false;
                    doRegister();
                }
            } else if (tokenRes.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestToken();
            }
        } else if (5 == workId) {
            // The returned user is given the phone and password entered here, then saved along
            // with the app token; the device token is used as the push alias and stored next to
            // the ticket.
            LoginResponse tokenRes = (LoginResponse) response;
            if (1 == tokenRes.result) {
                showToast(this, tokenRes.getInfo());
                MobileApplication.getInstance().loggedIn = true;
                User user = tokenRes.user;
                user.setMobile(phone);
                user.setPassword(password);
                String deviceToken=tokenRes.deviceToken;
                MobileApplication.setPushAlias(deviceToken);
                MobileApplication.getInstance().setUser(user);
                MobileApplication.getInstance().saveUser(user, MobileApplication.getInstance().getToken());
                SpUtils.putString(this, "ticket", tokenRes.ticket);
                SpUtils.putString(this, "device_token", deviceToken);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("value", "1");
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front
                // and closes the screens above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (tokenRes.result == 0) {
                showToast(this, tokenRes.getInfo());
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_password);
        super.setupLayout();
    }

    @Override
    public void initView() {
        passwordEdit = (ClearEditText) findViewById(R.id.regist_input_et);
        confirmEdit = (ClearEditText) findViewById(R.id.regist_reinput_et);
        findViewById(R.id.regist_btn).setOnClickListener(this);
        findViewById(R.id.regist_back_btn).setOnClickListener(this);
    }

    @Override
    public void bindListeners() {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initData() {

    }

    /**
     * 注册请求
     */
    public void doRegister() {
        String code = getIntent().getStringExtra("code");
        String codeyzm = getIntent().getStringExtra("codeyzm");
        Map<String, String> params = new ApiParams().buildRegisterParams(phone, password, codeyzm);
        RegisterRequest request = new RegisterRequest(this, params, 2);
        request.setCallback(this);
        request.send();
        MobclickAgent.onEvent(this, "registering");
    }

    /**
     * Requests an app token under work id 1; the reply is handled in onSuccess or onError2.
     */
    public void requestToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, params, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * 登陆请求
     */
    protected void login() {
        Map<String, String> params = new ApiParams().buildLoginParams(phone, password);
        LoginRequest request = new LoginRequest(this, params, 5);
        request.setCallback(this);
        request.send();
        MobclickAgent.onEvent(this, "login");
    }

    /**
     * The checks run in order: empty password, empty confirmation, then mismatch, and each failure
     * shows a message and stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_btn:
                //注册
                password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(this, "请输入密码");
                    return;
                }
                confirmPassword = confirmEdit.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    showToast(this, "请再次输入密码");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    showToast(this, "输入密码不一致");
                    return;
                }
                // The stored expiry is in seconds and is compared with the current time in
                // seconds, with 0 when none is stored. Example: an expiry of 1000 against a
                // current time of 900 registers at once; with no stored expiry a token is
                // requested first.
                if ((Long) ConfigPrefs.getConfig(this, "expir_time", 0l) > System.currentTimeMillis() / 1000) {
                    if ((Long) ConfigPrefs.getConfig(this, "expir_time", 0l) > System.currentTimeMillis() / 1000) {
                        doRegister();
                    } else {
                        // doRegister goes out once the new token has been saved.
                        registerPending = true;
                        requestToken();
                    }
                } else {
                    registerPending = true;
                    requestToken();
                }
                break;
            case R.id.regist_back_btn:
                this.finish();
                break;
        }
    }

    /**
     * The receiver exists only if a 110 error created it, so it is unregistered only when set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Opens the analytics session that onPause closes.
     */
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
}
