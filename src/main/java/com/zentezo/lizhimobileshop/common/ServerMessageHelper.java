package com.zentezo.lizhimobileshop.common;

import android.content.Context;
import android.os.Handler;

/**
 * One per process: the screen that registers last gives the handler and the callback for
 * messages from the server (its hosts show message 23's text as a toast). The app has no sender
 * of such messages yet, so the callback is only kept.
 */
public class ServerMessageHelper {

    private static ServerMessageHelper instance;

    private Handler handler;
    private ServerMessageCallback callback;

    public interface ServerMessageCallback {
        void onStart();

        void onMessage(String message);

        void onFinish();
    }

    /**
     * synchronized so two first calls cannot create two instances.
     */
    public static synchronized ServerMessageHelper getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new ServerMessageHelper();
        }
        // Replaced on every call, even for an existing instance, so the latest caller's handler
        // wins.
        instance.handler = handler;
        return instance;
    }

    public void setCallback(ServerMessageCallback callback) {
        // Replaces the earlier callback; passing null clears it.
        this.callback = callback;
    }
}
