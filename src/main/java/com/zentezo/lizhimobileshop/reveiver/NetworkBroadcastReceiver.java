package com.zentezo.lizhimobileshop.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentezo.lizhimobileshop.activity.BaseActivity;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;

/**
 * Registered for connectivity changes after a request failed for want of a network (code 110):
 * when the network is back, the screen it was registered on loads its data again through
 * BaseActivity.initData. A fragment registers it on its activity, so that activity reloads.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration reports the old state, not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        // Only a BaseActivity context can reload. Changes that leave the device offline are
        // ignored, so only a connection coming back triggers initData.
        if (context instanceof BaseActivity && NetworkUtils.isNetworkAvailable(context)) {
            ((BaseActivity) context).initData();
        }
    }
}
