/*
 * A static notice screen with a title-less layout whose back button finishes it. onPause and
 * onResume forward each visit to Umeng analytics so the page is counted.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 等待审核: shown after a designer application has been sent; the profile tab shows the review
 * state from then on.
 */
public class DesignerReviewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_review);
        super.setupLayout();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        findViewById(R.id.designer_review_back).setOnClickListener(this);
    }

    /**
     * Nothing is read from the intent, because the message is fixed in the layout.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_review_back:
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
