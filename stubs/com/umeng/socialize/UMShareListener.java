/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it: see UMShareAPI.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
