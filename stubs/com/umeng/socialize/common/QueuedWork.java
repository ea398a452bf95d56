/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it: see UMShareAPI.
 */
package com.umeng.socialize.common;

public class QueuedWork {
    /** Whether the SDK runs its work on a thread pool; the stand-in has no background work. */
    public static boolean isUseThreadPool = true;
}
