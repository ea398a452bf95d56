/*
 * Collects and confirms a new password for the phone number passed in the launching intent, then
 * sends it to the server together with the stored ticket. Depending on the type that comes back,
 * it either logs in with that password or opens MainActivity. Every request reports back through
 * onSuccess or onError2 with a numeric model code: 53 for the bind, 1 for the app credential token
 * and 5 for the login. When the cached expir_time has passed, the bind waits: pendingBind is set,
 * a token is fetched first, and the token success branch then calls submitBind. The phone and both
 * passwords are kept in fields so that later callbacks can reuse them for the login.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BindingPhoneRequest;
import com.zentezo.lizhimobileshop.request.LoginRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LoginResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.TypeResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class BindPasswordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private ClearEditText passwordInput, confirmInput;
    /**
     * password and confirmPassword are filled by onClick and phone by submitBind; resultCode holds
     * the type from the last bind response, and only that type decides whether a login follows.
     */
    private String password, confirmPassword, phone, resultCode;
    /**
     * Set when the bind button finds an expired token; the token success branch clears it and then
     * submits, so one token fetch runs the deferred bind at most once.
     */
    private boolean pendingBind;
    /**
     * Created and registered only on error code 110, and unregistered in onDestroy; it stays null
     * otherwise.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Allows one automatic token re-request after a result of 0; any successful token response
     * resets it.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int model) {
        // Each branch matches the model code the request was built with.
        if (2 == model) {
            showToast(this, error.getMessage());
        } else if (1 == model) {
            // A failed token request starts a new one directly, without consulting tokenRetried.
            requestTicket();
        } else if (model == 110) {
            // Registers for connectivity broadcasts; onDestroy unregisters the receiver through
            // the same field.
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int model) {
        // Bind result: a result of 1 is success and 0 shows the server message; other values are
        // ignored.
        if (53 == model) {
            TypeResponse result = (TypeResponse) response;
            resultCode = result.type;
            if (1 == result.result) {
                showIconToast(this, result.getInfo());
                // Log in with the new password
                if ("100".equals(resultCode)) {
                    // Only type "100" leads to a login, using the phone saved by submitBind;
                    // confirmPassword equals password because onClick rejects a mismatch. Any
                    // other type opens MainActivity without finishing this activity.
                    loginAccount(phone, confirmPassword);
                } else {
                    Intent ticketIntent = new Intent(this, MainActivity.class);
                    startActivity(ticketIntent);
                }
            } else if (result.result == 0) {
                showToast(this, result.getInfo());
            }
        } else if (1 == model) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                // The token and its expiry are stored so that the next bind click can compare
                // expir_time with the current time in seconds.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // The flag is cleared before submitting, so a later token refresh does not send
                // the bind again.
                if (pendingBind) {
                    pendingBind = false;
                    submitBind(password, confirmPassword);
                }
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }
        } else if (5 == model) {
            LoginResponse response2 = (LoginResponse) response;
            if (1 == response2.result) {
                showToast(this, response2.getInfo());
                User user = response2.user;
                // The user from the login response is completed with the locally known phone and
                // password before it is cached.
                user.setMobile(phone);
                user.setPassword(password);
                String pushAlias = response2.deviceToken;
                MobileApplication.setPushAlias(pushAlias);
                MobileApplication.getInstance().setUser(user);
                // The user is saved together with the application's current token.
                MobileApplication.getInstance().saveUser(user, MobileApplication.getInstance().getToken());
                // The ticket from the login replaces the stored one that submitBind reads.
                SpUtils.putString(this, "ticket", response2.ticket);
                SpUtils.putString(this, "device_token", pushAlias);
                MobileApplication.getInstance().loggedIn = true;
                Intent ticketIntent = new Intent(this, MainActivity.class);
                startActivity(ticketIntent);
                // Finishing removes this screen, so Back from MainActivity does not return here.
                this.finish();
            } else if (response2.result == 0) {
                showToast(this, response2.getInfo());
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
     * Reads the phone from the launching intent on every call and sends the bind only when a
     * ticket is stored; with no ticket nothing is sent and no message is shown. The reply arrives
     * in onSuccess under code 53.
     */
    protected void submitBind(String pwd, String rpwd) {
        Intent intent = this.getIntent();
        phone = intent.getStringExtra("phone");
        String ticket = SpUtils.getString(this, "ticket", null);
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildPasswordRegisterParams(ticket, phone, pwd, rpwd);
            BindingPhoneRequest bindingPhoneRequest = new BindingPhoneRequest(this, params, 53);
            bindingPhoneRequest.setCallback(this);
            bindingPhoneRequest.send();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Sends the login under code 5 and records a "login" analytics event as soon as the request is
     * sent, before any result is known.
     */
    protected void loginAccount(String account, String password) {
        Map<String, String> params = new ApiParams().buildLoginParams(account, password);
        LoginRequest loginRequest = new LoginRequest(this, params, 5);
        loginRequest.setCallback(this);
        loginRequest.send();
        MobclickAgent.onEvent(this, "login");
    }

    /**
     * Requests app credentials under code 1; on success the token and expiry are stored and any
     * pending bind runs.
     */
    public void requestTicket() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindpassword_iv_back:
                BindPasswordActivity.this.finish();
                break;
            // Confirming the dialog opens MainActivity without binding and without finishing this
            // screen; cancelling only dismisses it.
            case R.id.bindpassword_jump_btn:
                new SweetAlertDialog(BindPasswordActivity.this, 3)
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
                                Intent mainIntent = new Intent(BindPasswordActivity.this, MainActivity.class);
                                BindPasswordActivity.this.startActivity(mainIntent);
                            }
                        }).show();
                break;
            case R.id.bindpassword_btn:
                // Both inputs are trimmed, so a password made only of spaces counts as empty.
                password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(this, "请输入密码");
                    break;
                }
                confirmPassword = confirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    showToast(this, "请再次输入密码");
                    break;
                }
                if (!password.equals(confirmPassword)) {
                    showToast(this, "输入密码不一致");
                    break;
                }
                // expir_time defaults to 0, so when nothing is stored the token counts as expired
                // and is fetched first. Example: with expirTime 1700 and a current time of 1600
                // seconds the bind is sent at once; at 1800 seconds it waits for requestTicket.
                Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", (long) 0);
                if (expirTime > System.currentTimeMillis() / 1000) {
                    submitBind(password, confirmPassword);
                } else {
                    pendingBind = true;
                    requestTicket();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bind_password);
        passwordInput = (ClearEditText) findViewById(R.id.bindpassword_input_et);
        confirmInput = (ClearEditText) findViewById(R.id.bindpassword_reinput_et);
        // All three buttons route to onClick, which switches on the view id.
        findViewById(R.id.bindpassword_btn).setOnClickListener(this);
        findViewById(R.id.bindpassword_iv_back).setOnClickListener(this);
        findViewById(R.id.bindpassword_jump_btn).setOnClickListener(this);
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
