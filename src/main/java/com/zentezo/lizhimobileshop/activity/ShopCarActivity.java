/*
 * Hosts the shopping cart. It adds a ShopCartFragment to R.id.shopCarView on a fresh start and
 * reuses the restored fragment after recreation. It also keeps the latest created screen in a
 * static field, registers handler with ServerMessageHelper, and closes on the first back key
 * press.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.common.ServerMessageHelper;
import com.zentezo.lizhimobileshop.fragment.ShopCartFragment;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ShopCarActivity extends BaseActivity {

    FragmentManager fragmentManager;

    ShopCartFragment cartFragment;

    /** 当前页面实例 */
    private static ShopCarActivity instance;

    /**
     * Returns the most recently created screen; null before the first onCreate.
     */
    public static ShopCarActivity getInstance() {
        return instance;
    }

    /**
     * Needs fragmentManager and cartFragment to be set first; onCreate assigns the manager just
     * before calling this.
     */
    private void setupFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.shopCarView, cartFragment);
        ft.commit();
    }

    private String tag = "ShopCarActivity";

    @Override
    public void initView() {
        // setupFragment adds this same instance to the layout.
        cartFragment = new ShopCartFragment();
    }

    @Override
    public void bindListeners() {
        // Registers this screen's handler with ServerMessageHelper; the start, message and finish
        // callbacks are empty.
        ServerMessageHelper.getInstance(this,handler)
                .setCallback(new ServerMessageHelper.ServerMessageCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onMessage(String url) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    @Override
    public void initData() {

    }

    /**
     * Message 23 shows its object text as a toast; other codes are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23:
                    if (msg.obj != null) {
                        ToastUtils.show2(ShopCarActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        super.setupLayout();
        fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment manager restores the cart fragment itself, so it is looked
        // up by container id instead of being added a second time.
        if (savedInstanceState == null) {
            setupFragment();
        } else {
            cartFragment = (ShopCartFragment) fragmentManager.findFragmentById(R.id.shopCarView);
        }
        // Set after setup, so getInstance returns this screen from now on.
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it instead of the one that first
        // started the screen.
        this.setIntent(intent);
    }

    /**
     * Left empty so the default back action does nothing; the back key is handled in onKeyDown.
     */
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, with repeat count 0, finishes the screen; repeats from a held key
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
