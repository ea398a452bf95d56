/*
 * Shows the installed version name on the About layout. The back button finishes the screen, and
 * the pause and resume hooks report each visit to Umeng analytics.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们: the About screen of the settings, showing the app's name and installed version.
 */
public class AboutYiLiTongActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        super.setupLayout();
    }

    @Override
    public void initView() {
        versionText = (TextView) findViewById(R.id.about_version_txtv);
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.about_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Flags 0 ask only for the basic package info. Looking up the app's own package name
            // supplies the versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A versionName of "1.2.0" shows as "版本 1.2.0". If the lookup throws, the text keeps
            // whatever the layout holds.
            versionText.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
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
