/*
 * Stand-in for the UMeng share and social sign-in SDK (com.umeng.socialize), which is not served.
 * Written from this app's calls. There is no WeChat or QQ client behind it, so nothing is signed
 * in or shared on its own:
 * - getPlatformInfo (sign-in) calls the listener's onStart, then onError, unless a test has set
 *   the next sign-in's outcome with setNextAuthResult;
 * - ShareAction.share calls the listener's onStart, then onError, unless a test has set the next
 *   share's outcome with setNextShareResult.
 * Each test hook applies to the next call only.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    /** The action code passed to the sign-in listener for a user-info request. */
    private static final int ACTION_GET_PLATFORM_INFO = 2;

    private static UMShareAPI instance;

    private static boolean authResultSet;
    private static Map<String, String> nextAuthData;
    private static Boolean nextShareResult;

    private UMShareConfig shareConfig;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Test hook: the next getPlatformInfo completes with these user fields (onComplete); a null map
     * makes it a cancel (onCancel).
     */
    public static synchronized void setNextAuthResult(Map<String, String> data) {
        authResultSet = true;
        nextAuthData = data;
    }

    /**
     * Test hook: the next share ends with onResult (true) or with onCancel (false).
     */
    public static synchronized void setNextShareResult(boolean delivered) {
        nextShareResult = Boolean.valueOf(delivered);
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    /**
     * Sign-in with a platform's account, reported through the listener.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean resultSet;
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            resultSet = authResultSet;
            data = nextAuthData;
            authResultSet = false;
            nextAuthData = null;
        }
        listener.onStart(platform);
        // Here the outcome, as in share, arrives before this method returns; the real SDK reports
        // it later, after the platform client answers.
        if (!resultSet) {
            listener.onError(platform, ACTION_GET_PLATFORM_INFO, noClient(platform));
        } else if (data == null) {
            listener.onCancel(platform, ACTION_GET_PLATFORM_INFO);
        } else {
            listener.onComplete(platform, ACTION_GET_PLATFORM_INFO, data);
        }
    }

    /** Called by ShareAction.share. */
    void share(SHARE_MEDIA platform, UMShareListener listener) {
        Boolean result;
        synchronized (UMShareAPI.class) {
            result = nextShareResult;
            nextShareResult = null;
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (result == null) {
            listener.onError(platform, noClient(platform));
        } else if (result.booleanValue()) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    private static Throwable noClient(SHARE_MEDIA platform) {
        return new Throwable("（" + platform + " 客户端不可用）");
    }

    /** No platform client activity ever answers here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds no activity, so there is nothing to release. */
    public void release() {
    }
}
