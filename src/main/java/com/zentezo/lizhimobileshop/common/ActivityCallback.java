package com.zentezo.lizhimobileshop.common;

import android.content.Context;

/**
 * What BaseActivity and BaseFragment both offer their screens: toasts and the way to the login
 * screen.
 */
public interface ActivityCallback {

    void showToast(Context context, String message);

    void showLoginPrompt(Context context);

    /**
     * requestPayParams calls this right after showLoginPrompt when no ticket is stored.
     */
    void gotoLogin();
}
