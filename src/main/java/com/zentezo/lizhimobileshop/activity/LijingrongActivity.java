/*
 * Shows a screen whose logo opens a fixed web address in whichever app handles ACTION_VIEW, and
 * whose back button closes the screen. All wiring happens in onCreate, and the three BaseActivity
 * hooks are left empty.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zentezo.lizhimobileshop.R;

/**
 * 点击logo跳转信用卡申请页面
 */
public class LijingrongActivity extends BaseActivity {
    private ImageView logoView;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_lijingrong);
        logoView = (ImageView)findViewById(R.id.lijingrong_logo);
        logoView.setImageDrawable(getResources().getDrawable(R.mipmap.bank));
        findViewById(R.id.lijingrong_logo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // An implicit intent: the system picks the app that handles the http URL,
                        // and startActivity throws ActivityNotFoundException if there is none.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT"));
                        startActivity(intent);
                    }
                });
        findViewById(R.id.lijingrong_back_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing this activity returns to whatever activity is below it in the
                        // back stack.
                        LijingrongActivity.this.finish();
                    }
                });
    }
}
