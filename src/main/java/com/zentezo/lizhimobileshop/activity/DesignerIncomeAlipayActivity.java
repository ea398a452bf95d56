/*
 * Collects an Alipay account and real name, gets a verification code for that account, and hands
 * both values back to the calling screen only after the code is confirmed. The get-code button
 * checks both fields and calls requestCode. A successful response stores the returned code
 * together with the account it was sent for, and starts a 60-second countdown on the button. The
 * confirm button accepts the typed code only if it matches that stored code and the account field
 * is unchanged.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SendCodeRequest2;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CodeResponse;
import com.zentezo.lizhimobileshop.utils.ButtonCountDownTimer;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.ClearEditText;

import java.util.Map;

/**
 * Registers itself as both click listener and request callback, so API results return here and are
 * matched by the request identifier 75.
 */
public class DesignerIncomeAlipayActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private ImageView backIv;
    private LinearLayout backLayout;

    private ClearEditText accountInput;
    private ClearEditText nameInput;
    private ClearEditText codeInput;
    private String inputCode;

    private Button confirmBtn;
    private TextView numText;
    /**
     * expectedCode and codeAccount stay null until a code request succeeds, so confirming before
     * that always fails, because equals(null) returns false.
     */
    private String expectedCode; // 正确的验证码
    private String codeAccount; // 验证码发往的账号
    private Button getCodeBtn;
    private int mode = 1;
    private String account;

    private String name;

	/**
     *  获取短信验证码
     */
    private void requestCode() {
        /** --------------获取用户的TICKET----------------*/
        String ticket = SpUtils.getString(this, "ticket", null);

        // With no stored ticket, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildTicketPhoneParams(ticket, account);
            // The identifier 75 is passed back as "what" to onSuccess and onError2, which ignore
            // responses carrying any other value.
            SendCodeRequest2 request = new SendCodeRequest2(this, params, 75);
            request.setCallback(this);
            request.send();
        }
    }

	@Override
	public void onError2(VolleyError error, int what) {
        if (75 == what) {
            showToast(DesignerIncomeAlipayActivity.this, "获取验证码失败！请重新获取！");
        }
	}

	@Override
	public void onSuccess(BaseResponse resp, int what) {
        if (what == 75) {
            CodeResponse response = (CodeResponse) resp;
            // A result of 1 means success and 0 means a failure with a server message; any other
            // result is silently ignored.
            if (1 == response.getResult()) {
                expectedCode = response.code;
                // Saves the account the code was issued for, so that editing the account field
                // later makes confirmation fail.
                codeAccount = account;
                // 时间计时器
                ButtonCountDownTimer btnCountDownTimer = new ButtonCountDownTimer(this, 60000, 1000, getCodeBtn);
                btnCountDownTimer.start();
                numText.setVisibility(View.VISIBLE);
                numText.setText(account);
            } else if (response.getResult() == 0) {
                showToast(DesignerIncomeAlipayActivity.this, response.info);
            }
        }
	}

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_backs);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        accountInput = (ClearEditText) findViewById(R.id.alipay_phone_et);
        nameInput = (ClearEditText) findViewById(R.id.alipay_name_et);
        codeInput = (ClearEditText) findViewById(R.id.alipaycode_inputcheck_et);
        getCodeBtn = (Button) findViewById(R.id.alipay_reGetCheck_btn);
        confirmBtn = (Button) findViewById(R.id.alipay_btn);
        numText = (TextView) findViewById(R.id.alipay_num_tv);

    }

    /**
     * Intentionally empty; click listeners are attached in initData.
     */
    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {
        backIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.collete_iv_backs:
                finish();
                break;
            case R.id.alipay_reGetCheck_btn:
                // The account is read and trimmed again on each press. The name must also be
                // filled in before a code is requested, even though requestCode sends only the
                // ticket and account.
                account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(DesignerIncomeAlipayActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                } else {
                    name = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(DesignerIncomeAlipayActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        requestCode();
                    }
                }
                break;
            case R.id.alipay_btn:
                account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(DesignerIncomeAlipayActivity.this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                } else {
                    name = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(DesignerIncomeAlipayActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    } else {
                        inputCode = codeInput.getText().toString().trim();
                        if (TextUtils.isEmpty(inputCode)) {
                            Toast.makeText(DesignerIncomeAlipayActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both must match. Example: a code "1234" issued for account "a@x" is
                            // rejected if the user types "1234" but has changed the account to
                            // "b@x".
                            if (inputCode.equals(expectedCode) && account.equals(codeAccount)) {
                                intent = new Intent();
                                intent.putExtra("number", account);
                                intent.putExtra("true_name", name);
                                // Returns the trimmed account as "number" and the name as
                                // "true_name" with RESULT_OK to the activity that started this
                                // one.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showToast(DesignerIncomeAlipayActivity.this, "验证码输入不正确，请重新输入");
                            }
                        }
                    }
                }
                break;
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Calling it afterwards throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏
        this.setContentView(R.layout.activity_designer_income_alipay);

        super.setupLayout();
    }

}
