/*
 * Shows a screen with two entries, one opening InOfferActivity and the other WaitOfferActivity,
 * plus a back button that closes it. The click handlers are attached directly in onCreate, so the
 * initView, bindListeners and initData hooks are left empty. onResume and onPause report the
 * screen's visible time to Umeng analytics.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

public class DesignerOfferActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView, because window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_designer_offer);

        findViewById(R.id.offer_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DesignerOfferActivity.this, InOfferActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.offer_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DesignerOfferActivity.this, WaitOfferActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.offer_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        super.setupLayout();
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the call in onResume, so the analytics library can time each visible period
        // of this screen.
        MobclickAgent.onPause(this); //统计时长
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
