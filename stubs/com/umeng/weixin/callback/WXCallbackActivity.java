/*
 * Stand-in for the WeChat callback activity of the UMeng share SDK (com.umeng.weixin.callback),
 * which is not served. Written from this app's use (wxapi/WXEntryActivity extends it). No WeChat
 * client exists to send a reply here, so when it is started it has nothing to hand on and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
