/*
 * Receives WeChat callbacks, relying wholly on the inherited WXCallbackActivity behavior.
 */
package com.zentezo.lizhimobileshop.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
