/*
 * Shows the designer's current balance and links to the withdrawal and income-detail screens. The
 * balance is requested with code 105 at setup and again whenever a result returns to
 * onActivityResult. On result 1, onSuccess writes the raw money string; on result 0 it toasts the
 * info text.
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

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BalanceRequest;
import com.zentezo.lizhimobileshop.response.BalanceResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.utils.SpUtils;

import java.util.Map;

public class DesignerIncomeActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private ImageView backIv;
    private LinearLayout backLayout;
    private TextView moneyPicText;
    private TextView incomeText;
    private Button withdrawBtn;
    private Button incomeDetailBtn;

    /**
     * 获取余额
     */
    private void loadBalance() {
        // Without a stored ticket, no request is sent and the balance text keeps its layout
        // default.
        String ticket = SpUtils.getString(this, "ticket", null);

        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildTicketBaseParams(ticket);
            BalanceRequest request = new BalanceRequest(this, params, 105);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Failures are ignored, so a failed balance request leaves the previous text on screen with no
     * message.
     */
    @Override
    public void onError2(VolleyError error, int what) {

    }

    @Override
    public void onSuccess(BaseResponse resp, int what) {
        if (what == 105) {
            BalanceResponse response = (BalanceResponse) resp;
            if (response.getResult() == 1) {
                // Unlike the wallet screen, no 元 suffix is added here.
                incomeText.setText(response.money);
            } else if (response.getResult() == 0) {
                showToast(DesignerIncomeActivity.this, response.info);
            }
        }
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_backs);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        moneyPicText = (TextView) findViewById(R.id.tv_money_pic);
        incomeText = (TextView) findViewById(R.id.designer_incom_money);
        withdrawBtn = (Button) findViewById(R.id.withdraw_money_btn);
        incomeDetailBtn = (Button) findViewById(R.id.incom_money_btn);
    }

    @Override
    public void bindListeners() {
        loadBalance();
    }

    @Override
    public void initData() {
        backIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
        incomeDetailBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of request or result code, so the balance is refreshed after any
        // screen started for a result returns.
        super.onActivityResult(requestCode, resultCode, data);
        loadBalance();
    }

    @Override
    public void onClick(View view) {
        // backLayout is registered but has no case here, so only the back icon closes the screen.
        switch (view.getId()) {
            case R.id.collete_iv_backs:
                finish();
                break;
            case R.id.withdraw_money_btn:
                startActivity(new Intent(this, DesignerImcomeWalletActivity.class));
                break;
            case R.id.incom_money_btn:
                startActivity(new Intent(this, DesignerIncomeDetailsActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏
        this.setContentView(R.layout.activity_designer_income);
        super.setupLayout();
    }
}
