/*
 * Lets a designer withdraw earnings to an Alipay account. The current balance is fetched at setup
 * and shown with a 元 suffix. The account and real name come back from DesignerIncomeAlipayActivity
 * through onActivityResult, and the withdraw button sends the typed amount. Each server call reads
 * the stored ticket, builds its parameters with ApiParams and sends a request with an integer code
 * (105 balance, 108 withdraw, 1 config); onSuccess and onError2 branch on that code. An accepted
 * withdrawal opens DesignerIncomeFinishActivity, and a result of 0 shows the server's info text.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BalanceRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WithdrawRequest;
import com.zentezo.lizhimobileshop.response.BalanceResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.StatusResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class DesignerImcomeWalletActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private ImageView backIv;
    private LinearLayout backLayout;
    private RelativeLayout accountLayout;

    private TextView alipayText;
    private TextView moneyText;
    private TextView moneyPicText;
    private ClearEditText moneyInput;
    /**
     * Trimmed text of moneyInput, captured on each withdraw click and sent as typed; no numeric
     * check is made here.
     */
    private String money;
    private TextView currentMoneyText;
    /**
     * Set only in onActivityResult, as is trueName; until then both are null and the withdraw
     * button sends nothing.
     */
    private String accountNumber;
    private String trueName;
    private Button withdrawBtn;
    /**
     * Passed to startActivityForResult, but onActivityResult does not compare it, so any returned
     * Intent with data updates the account.
     */
    private static int REQUEST_CODE_ALIPAY = 1;

    /**
     * Created and registered only in the code-110 error branch; onDestroy unregisters it when it
     * is non-null.
     */
    NetworkBroadcastReceiver networkReceiver;

    /**
     * 提现请求
     * @param trueName 支付宝真实姓名
     * @param accountNumber 支付宝账户
     * @param money 提现金额
     */
	private void withdraw(String trueName, String accountNumber, String money) {

        /** --------------获取用户的TICKET----------------*/
        String ticket = SpUtils.getString(this, "ticket", null);

        // With no stored ticket, nothing is sent and the user sees no message.
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildPriceParams(ticket, trueName, accountNumber, money);
            // Code 108 routes the reply to the StatusResponse branch of onSuccess.
            WithdrawRequest request = new WithdrawRequest(this, params, 108);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * 获取余额
     */
    private void loadBalance() {
        String ticket = SpUtils.getString(this, "ticket", null);

        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildTicketBaseParams(ticket);
            // Code 105 selects the BalanceResponse branch in onSuccess.
            BalanceRequest request = new BalanceRequest(this, params, 105);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * 获取提现配置
     */
    public void loadWithdrawConfig() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        // Code 1 matters on failure: onError2 answers it by calling this method again, so the
        // request is re-sent at once after each error.
        TokenRequest request = new TokenRequest(DesignerImcomeWalletActivity.this, params, 1);
        request.setCallback(this);
        request.send();
    }

	@Override
	public void onError2(VolleyError error, int what) {
        // Branches on the request code; any code not listed here is ignored.
        if (3 == what) {
            showToast(DesignerImcomeWalletActivity.this, "获取验证码失败！请重新获取！");
        } else if (1 == what) {
            loadWithdrawConfig();
        } else if (4 == what) {
            showToast(DesignerImcomeWalletActivity.this, error.getMessage());
        } else if (what == 110) {
            // Each code-110 error builds and registers a receiver for connectivity changes; the
            // field keeps the latest one, which onDestroy unregisters.
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
	}

	@Override
	public void onSuccess(BaseResponse resp, int what) {
        if (what == 108) {
            StatusResponse response = (StatusResponse) resp;
            // Result 1 means the withdrawal was accepted, 0 carries a message in info, and any
            // other value does nothing.
            if (response.getResult() == 1) {
                startActivity(new Intent(this, DesignerIncomeFinishActivity.class));
            } else if (response.getResult() == 0) {
                showToast(this, response.info);
            }
        } else if (what == 105) {
            BalanceResponse response = (BalanceResponse) resp;
            if (response.getResult() == 1) {
                // The server's money string gets 元 appended, e.g. "12.50" becomes "12.50元".
                currentMoneyText.setText(response.money + "元");
            } else if (response.getResult() == 0) {
                showToast(DesignerImcomeWalletActivity.this, response.info);
            }
        }
	}

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_backs);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
        moneyText = (TextView) findViewById(R.id.tv_money);
        moneyPicText = (TextView) findViewById(R.id.tv_money_pic);
        moneyInput = (ClearEditText) findViewById(R.id.money_inputold_et);
        currentMoneyText = (TextView) findViewById(R.id.now_my_money);
        withdrawBtn = (Button) findViewById(R.id.withdraw_money_btn);
        accountLayout = (RelativeLayout) findViewById(R.id.designer_account_number);
    }

    /**
     * Despite the name, this starts the balance request; the click listeners are attached in
     * initData.
     */
    @Override
    public void bindListeners() {
        loadBalance();
    }

    @Override
    public void initData() {
        backIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
    }

    /**
     * 在子 Activity 销毁的时候，父 Activity 重写以下方法，执行自己的处理逻辑
     *
     * @param requestCode 请求码，启动时传入的唯一标识
     * @param resultCode 返回码，由子 Activity 内部决定并返回
     * @param data 返回的 Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked: any non-null Intent overwrites the name and
        // account with its "true_name" and "number" extras and shows the account number.
        if(data != null) {
            trueName = data.getStringExtra("true_name");
            accountNumber = data.getStringExtra("number");
            alipayText.setText(accountNumber);
        }
    }

	@Override
	public void onClick(View view) {
        // backLayout also uses this listener, but its id matches no case, so its clicks have no
        // effect.
        switch (view.getId()) {
            case R.id.collete_iv_backs:
                finish();
                break;
            case R.id.designer_account_number:
                Intent intent = new Intent(this, DesignerIncomeAlipayActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ALIPAY);
                break;
            case R.id.withdraw_money_btn:
                // Checks run in order: account first, then real name, then amount. An empty name
                // ends the click without a message, and only a non-empty amount reaches withdraw.
                money = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(accountNumber)) {
                    Toast.makeText(DesignerImcomeWalletActivity.this, "你还没有填写账户", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(trueName)){
                        if (TextUtils.isEmpty(money)) {
                            Toast.makeText(DesignerImcomeWalletActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                        } else {
                            withdraw(trueName, accountNumber, money);
                        }
                    }

                }
                break;
        }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏
        this.setContentView(R.layout.activity_designer_incom_wallet);

        super.setupLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the Umeng analytics agent can record the time spent on
		// this screen.
		MobclickAgent.onPause(DesignerImcomeWalletActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(DesignerImcomeWalletActivity.this);
	}

}
