/*
 * A confirmation screen with a fixed layout and no title bar. Its back button finishes it, and
 * each pause and resume is reported to Umeng analytics.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付成功: opened by WXPayEntryActivity when WeChat Pay reports success. It only tells the user;
 * the order's paid state comes from the server.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature, which must run before any content is set.
        setContentView(R.layout.activity_pay_success);
        super.setupLayout();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        findViewById(R.id.pay_success_back).setOnClickListener(this);
    }

    /**
     * Reads no extras, so the screen looks the same whatever order was paid.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_success_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
