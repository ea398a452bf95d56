/*
 * A static confirmation screen that loads its layout without a title bar. Its only action, the
 * back button, finishes it, and each visit is reported to Umeng analytics on pause and resume.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认收货: shown once the server has confirmed the receipt of an order (the callers send
 * ConfOrderRequest first).
 */
public class ConfirmReceivedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirm_received);
        super.setupLayout();
    }

    /**
     * Empty because the layout has nothing to fill in and the screen reads no extras.
     */
    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        findViewById(R.id.confirm_received_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_received_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below so Umeng can time the page visit.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
