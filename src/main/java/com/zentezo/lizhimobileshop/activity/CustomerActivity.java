/*
 * Offers two taps. Back finishes the screen, and the call button hands the fixed service number to
 * the dialer as a tel: URI. Umeng analytics sees each pause and resume.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 联系客服: shows the service line (the number the after-sale screen names) and opens the dialer
 * with it; the user still places the call.
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    private static final String SERVICE_PHONE = "400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested ahead of setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer);
        super.setupLayout();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        findViewById(R.id.customer_back).setOnClickListener(this);
        findViewById(R.id.customer_call_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_back:
                finish();
                break;
            case R.id.customer_call_btn:
                // ACTION_DIAL only fills the number into the dialer without calling, so no
                // CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
                startActivity(intent);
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
