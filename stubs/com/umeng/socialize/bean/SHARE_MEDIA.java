/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it: see UMShareAPI.
 */
package com.umeng.socialize.bean;

/** The platforms this app signs in with and shares to. */
public enum SHARE_MEDIA {
    /**
     * The real SHARE_MEDIA has many more platforms, such as WEIXIN_CIRCLE and QZONE.
     */
    WEIXIN,
    QQ
}
