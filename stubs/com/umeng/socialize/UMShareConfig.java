/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it: see UMShareAPI.
 */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether a user-info request authorizes first; kept, the stand-in has no platform to ask. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
