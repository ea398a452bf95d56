/*
 * Signs the user in with phone and password, or with WeChat or QQ through the UMeng SDK. Every
 * server call reports back through onSuccess or onError2, and the apiNo argument tells them apart:
 * 1 is the token, 5 is the password login and 51 is the third-party login. The token's expiry is
 * kept as "expir_time" in seconds in ConfigPrefs. If that time has passed, a password login first
 * refreshes the token with loginAfterToken set, and a successful token reply then resumes the
 * login. A successful login stores the user and ticket, sends the ticket and platform to the
 * server, and opens MainActivity.
 */
package com.zentezo.lizhimobileshop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.LoginRequest;
import com.zentezo.lizhimobileshop.request.NewRegisterRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LoginResponse;
import com.zentezo.lizhimobileshop.response.LoginResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

	/**
	 * Holds the "type" extra; the value "1" makes leaving this screen reopen
	 * DesignerWorksDetailsActivity.
	 */
	private String fromType;
	private ClearEditText phoneEdit;
	private ClearEditText passwordEdit;
	/**
	 * Sent with the ticket in the request made after a password login.
	 */
	private String platform = "Android";
    /**
     * Phone and password are captured at click time, so they can be reused after a token refresh
     * and copied into the User on success.
     */
    private String phone;
    private String password;
    private ProgressDialog progressDialog;
    private String ticket;
    /**
     * Set when login is clicked with an expired token. It is cleared on token success or on a
     * token error, so a later refresh does not start a login nobody asked for.
     */
    private boolean loginAfterToken;
    /**
     * Limits a result-0 token reply to one extra refresh attempt; it is reset after a successful
     * token reply.
     */
    private boolean tokenRetried;

	@Override
	public void initView() {

	}

	@Override
	public void bindListeners() {
		fromType = getIntent().getStringExtra("type");
	}

	@Override
	public void initData() {
	}

	/**
	 * Sends the saved ticket and the platform as a request tagged 145, with this activity as its
	 * callback.
	 */
	private void fetchUserInfo() {
		Map<String, String> params = new ApiParams().buildSourceParams(ticket,
				platform);
		com.zentezo.lizhimobileshop.request.LoginLogRequest request = new com.zentezo.lizhimobileshop.request.LoginLogRequest(
				this, params, 145);
		request.setCallback(this);
		request.send();
	}

	/**
	 * The reply arrives in onSuccess or onError2 with apiNo 1.
	 */
	public void refreshToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(this, params, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ;
		// The WeChat and QQ authorization runs in another app and comes back here, so the result
		// must be passed on for the SDK to finish and call authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created only when an error with apiNo 110 arrives, and unregistered in onDestroy.
	 */
	NetworkBroadcastReceiver networkReceiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.login_back_btn:
			// CLEAR_TOP with SINGLE_TOP: if DesignerWorksDetailsActivity is already in the task,
			// the activities above it are removed and the existing instance gets onNewIntent
			// instead of being recreated.
			if ("1".equals(fromType)) {
				Intent intent = new Intent(LoginActivity.this, DesignerWorksDetailsActivity.class);
				// 设置成singleTop模式后，
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
			break;
		// 注册
		case R.id.login_toRegist_tv:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		// 忘记密码
		case R.id.login_forget_tv:
			// The reset screen needs the number, so it is checked here and passed on as the
			// "phone" extra.
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号码");
				return;
			}
			Intent intent = new Intent(LoginActivity.this, ForgetPassWordActivity.class);
			intent.putExtra("phone", phone);
			startActivity(intent);
			break;
		// 登录
		case R.id.login_btn:
			// 获取登录信息
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号码");
				return;
			}
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				showToast(this, "请输入密码");
				return;
			}
			// 登录
			if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System
					.currentTimeMillis() / 1000) {
				login(phone, password);
			} else {
				loginAfterToken = true;
				refreshToken();
			}
			break;
		// 微信登录
		case R.id.login_weixing_tv:
			UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,authListener);
			break;
		// QQ登录
		case R.id.login_qq_tv:
			UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,authListener);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
        // Shown and hidden by authListener while the SDK fetches the third-party profile.
        progressDialog = new ProgressDialog(this);
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to run authorization when fetching the user's platform info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
		// An early refresh on entry, so a stored token is usually valid by the time login is
		// clicked; loginAfterToken is false here, so the reply only saves the token.
		if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) <= System.currentTimeMillis() / 1000) {
			refreshToken();
		}
		findViewById(R.id.login_toRegist_tv).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_back_btn).setOnClickListener(this);
		findViewById(R.id.login_forget_tv).setOnClickListener(this);
		findViewById(R.id.login_weixing_tv).setOnClickListener(this);
		findViewById(R.id.login_qq_tv).setOnClickListener(this);

		phoneEdit = ((ClearEditText) findViewById(R.id.login_phone_et));
		passwordEdit = ((ClearEditText) findViewById(R.id.login_password_et));
		setupLayout();
	}

    /**
     * Receives the WeChat or QQ profile and sends it to the server through thirdPartyLogin.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(progressDialog);
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(progressDialog);
            // WeChat sends its unionid as the user id with thirdType "2", while QQ sends its
            // openid with thirdType "1"; both use hasDev "2".
            if (SHARE_MEDIA.WEIXIN == platform) { // 微信
                MobclickAgent.onProfileSignIn(platform.toString(),data.get("uid"));
                MobclickAgent.onEvent(LoginActivity.this, "login");
                MobclickAgent.setDebugMode(true);// 调试模式下
                String userId = data.get("unionid");
                String headPicUrl = data.get("profile_image_url");
                String nickName = data.get("screen_name");
                thirdPartyLogin(userId,"2","2",headPicUrl,nickName);
            }else if (SHARE_MEDIA.QQ == platform) { // QQ
                MobclickAgent.onProfileSignIn(platform.toString(), data.get("unionid"));
                MobclickAgent.onEvent(LoginActivity.this,"login");
                MobclickAgent.setDebugMode(true);// 调试模式下
                String userId = data.get("openid");
                String headPicUrl = data.get("profile_image_url");
                String nickName = data.get("screen_name");
                thirdPartyLogin(userId,"2","1",headPicUrl,nickName);
            }
            // Shown as soon as the profile arrives, before the server has answered the
            // thirdPartyLogin request.
            showToast(LoginActivity.this, "登录成功");
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            showToast(LoginActivity.this, "登录失败"+ t.getMessage());
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            showToast(LoginActivity.this, "取消登录");
        }
    };

	@Override
	public void onError2(VolleyError error, int apiNo) {
        // Errors are handled by apiNo, like successes; the third-party login (51) gets no handling
        // here.
        if (5 == apiNo) {
            showToast(this, error.getMessage());
        } else if (1 == apiNo) {
            // Clears the pending login, so a later successful token reply does not log in with
            // stale fields.
            loginAfterToken = false;
            showToast(this, error.getMessage());
        }else if (apiNo == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, mFilter);
        }
	}

    @Override
    public void onSuccess(BaseResponse response, int apiNo) {
        if (1 == apiNo) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // On result 1 the token and its expiry are saved together, so the expiry checks in
            // onCreate and onClick see the new time.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                if (loginAfterToken) {
                    loginAfterToken = false;
                    login(phone, password);
                }
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshToken();
            }
        } else if (5 == apiNo) {
            LoginResponse loginResponse = (LoginResponse) response;
            if (1 == loginResponse.result) {
                showToast(this, loginResponse.getInfo());
                User user = loginResponse.user;
                // The server user object does not carry these, so the typed phone and password are
                // filled in before it is saved.
                user.setMobile(phone);
                user.setPassword(password);
                String deviceToken = loginResponse.deviceToken;
                MobileApplication.setPushAlias(deviceToken);
                MobileApplication.getInstance().setUser(user);
                MobileApplication.getInstance().saveUser(user, MobileApplication.getInstance().getToken());
                SpUtils.putString(this, "ticket", loginResponse.ticket);
                SpUtils.putString(this, "device_token", deviceToken);
                // Read back from SpUtils, so fetchUserInfo uses the stored ticket.
                ticket = SpUtils.getString(this, "ticket", null);
                fetchUserInfo();
                // Launched right after fetchUserInfo is sent, without waiting for its reply, and
                // this screen is finished.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else if (loginResponse.result == 0) {
                showToast(this, loginResponse.getInfo());
            }
        } else if (51 == apiNo) {
            LoginResponse2 getResponse2 = (LoginResponse2) response;
            if (1 == getResponse2.result) {
                User user = getResponse2.user;
                // A type of "1" means a phone number is already bound, so MainActivity opens; "0"
                // means it is not, so BindPhoneActivity opens. Any other value leaves the user on
                // this screen.
                String hasmobile = getResponse2.type;
                MobileApplication.getInstance().setUser(user);
                MobileApplication.getInstance().saveUser(user, MobileApplication.getInstance().getToken());
                SpUtils.putString(this, "ticket", getResponse2.ticket);
                if ("1".equals(hasmobile)) {// 绑定过手机
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else if ("0".equals(hasmobile)) {// 未绑定过手机
                    startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class));
                    finish();
                }
            } else if (getResponse2.result == 0) {
                showToast(this, getResponse2.getInfo());
            }
        }
	}

	/**
	 * The reply comes back with apiNo 5. The UMeng "login" event is recorded when the request is
	 * sent, not when it succeeds.
	 */
	protected void login(String mobile, String password) {
		Map<String, String> params = new ApiParams().buildLoginParams(mobile,password);
		LoginRequest request = new LoginRequest(this, params, 5);
		request.setCallback(this);
		request.send();
        MobclickAgent.onEvent(LoginActivity.this,"login");
	}

    /**
     * The reply comes back with apiNo 51, and its type field decides between MainActivity and
     * BindPhoneActivity.
     */
    protected void thirdPartyLogin(String userId,String hasDev,String thirdType,String headPicUrl,String nickName) {
        Map<String, String> params = new ApiParams().buildThirdPartyLoginParams(userId,hasDev,thirdType,headPicUrl,nickName);
        NewRegisterRequest request = new NewRegisterRequest(this, params, 51);
        request.setCallback(this);
        request.send();
    }


	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the receiver exists only after an error with apiNo 110.
        if (networkReceiver != null) {
           unregisterReceiver(networkReceiver);
       }
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // This applies to every key code, not only Back, and it skips the superclass handling for
       // that key.
       if ("1".equals(fromType)) {
            Intent intent = new Intent(LoginActivity.this, DesignerWorksDetailsActivity.class);
            // 设置成singleTop模式后，
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	@Override
	protected void onPause() {
		super.onPause();
		// UMeng session statistics need onPause and onResume called in pairs.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
