/*
 * Drives a phone registration screen that sends one request to get a verification code and another
 * to check the typed code. On success it opens RegistPasswordActivity. Each request carries an id
 * (1 token, 3 send code, 4 check code), and onSuccess and onError2 branch on that id. The code and
 * codeYzm fields keep the values from the id-3 response between the two button presses.
 * tokenRetried limits token requests so a failure triggers at most one new attempt.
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
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ImageCodeResponse;
import com.zentezo.lizhimobileshop.response.OperationResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckCodeRequest;
import com.zentezo.lizhimobileshop.request.SendCodeRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ButtonCountDownTimer;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, ApiRequest.Callback {
	private ClearEditText phoneEdit, codeEdit;
	private Button getCodeButton;
	/**
	 * phone and inputCode come from the input fields on each click. code and codeYzm are filled
	 * only by a successful id-3 response.
	 */
	private String phone, inputCode, code, codeYzm;
	NetworkBroadcastReceiver networkReceiver;
	/**
	 * Set before a retry and cleared on a token success, so a run of token failures causes one
	 * retry, not a loop.
	 */
	private boolean tokenRetried;

	@Override
	public void onError2(VolleyError error, int curRequestId) {
		if (3 == curRequestId) {
			// 获取验证码
			showToast(this, "获取验证码失败！请重新获取！");
		} else if (1 == curRequestId) {
			// token失效的话重新请求一个token
			if (!tokenRetried) {
				// The flag is set before sending, so if the retry also fails, this branch is
				// skipped.
				tokenRetried = true;
				requestToken();
			}
		} else if (4 == curRequestId) {
			// 校验验证码时错误
			showToast(this, error.getMessage());
		} else if (curRequestId == 110) {
			// 判断没网时进行监听，有网时进行重新获取数据
			networkReceiver = new NetworkBroadcastReceiver();
			// The field keeps the receiver so onDestroy can unregister it.
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int curRequestId) {
		if (3 == curRequestId) {
			// 获取验证码成功
			ImageCodeResponse imageCodeResponse = (ImageCodeResponse) response;
			// Only result 1 and result 0 are handled; any other result value does nothing.
			if (1 == imageCodeResponse.result) {
				// 按钮读秒
				code = imageCodeResponse.code;
				codeYzm = imageCodeResponse.imageCode;

				// Arguments are 60000 ms total with a 1000 ms tick, so 60 ticks run on
				// getCodeButton.
				ButtonCountDownTimer countDowntime = new ButtonCountDownTimer(
						this, 60000L, 1000L, getCodeButton);
				countDowntime.start();

			} else if (imageCodeResponse.result == 0) {
				showToast(this, imageCodeResponse.info);
			}
		} else if (1 == curRequestId) {
			// 获取token
			TokenResponse tokenResponse = (TokenResponse) response;
			if (1 == tokenResponse.result) {
				// Clearing the flag after a success allows one fresh retry if a later token
				// request fails.
				tokenRetried = false;
				// 保存TOKEN和时间
				TokenStore.saveToken(this, tokenResponse.token.getToken());
				// The expiry from the same response is stored next to the token under the key
				// "expir_time".
				ConfigPrefs.putConfig(this, "expir_time",
						tokenResponse.token.getExpir_time());
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				// 重新获取
				tokenRetried = true;
				requestToken();
			}
		} else if (4 == curRequestId) {
			// 校验验证码
			OperationResponse2 response2 = (OperationResponse2) response;
			if (1 == response2.result) {
				// 校验通过，进入设置密码页面
				Intent intent = new Intent(this, RegistPasswordActivity.class);
				// The next screen gets the server-returned code and codeyzm plus the phone number
				// read at submit time.
				intent.putExtra("code", code);
				intent.putExtra("codeyzm", codeYzm);
				intent.putExtra("phone", phone);
				startActivity(intent);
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

	@Override
	public void initData() {
	}

	/**
	 * 注册提交
	 */
	public void register() {
		// This tests the server-returned code, not the typed one, so a submit before a successful
		// code request in this instance stops here.
		if (TextUtils.isEmpty(code)) {
			showToast(this, "请获取验证码");
		} else {
			// The typed inputCode is paired with codeYzm from the id-3 response, so both must
			// belong to the same request.
			Map<String, String> params = new ApiParams().buildCodeParams(inputCode, codeYzm);
			CheckCodeRequest request = new CheckCodeRequest(this, params, 4);
			request.setCallback(this);
			request.send();
		}
	}

	/**
	 * 获取token
	 */
	public void requestToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(this, params, 1);
		request.setCallback(this);
		request.send();
	}

	/**
	 * 获取验证码请求
	 */
	public void requestVerifyCode() {
		Map<String, String> params = new ApiParams().buildSmsCodeParams(phone, true);
		SendCodeRequest request = new SendCodeRequest(this, params, 3);
		request.setCallback(this);
		request.send();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		findViewById(R.id.registCheck_back_btn).setOnClickListener(this);
		findViewById(R.id.registCheck_send_btn).setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.registNext_reGetCheck_btn);
		getCodeButton.setOnClickListener(this);
		phoneEdit = (ClearEditText) findViewById(R.id.registphone_input_et);
		codeEdit = (ClearEditText) findViewById(R.id.registcode_inputcheck_et);
		// In this class initData has an empty body.
		initData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.registCheck_back_btn:
			this.finish();
			break;
		case R.id.registCheck_send_btn:
			// 提交
			inputCode = codeEdit.getText().toString().trim();
			// Phone is read again here, so the phone sent on may differ from the one the code was
			// requested for.
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号码");
			} else if (TextUtils.isEmpty(inputCode)) {
				showToast(this, "请输入验证码");
			} else {
				register();
			}
			break;
		case R.id.registNext_reGetCheck_btn:
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(this, "请输入手机号码");
			} else {
				requestVerifyCode();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after a failure with id 110, hence the null check.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


}
