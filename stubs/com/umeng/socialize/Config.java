/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it: see UMShareAPI.
 */
package com.umeng.socialize;

public class Config {
    /** Debug switch of the SDK; the stand-in logs nothing either way. */
    public static boolean DEBUG = false;
}
