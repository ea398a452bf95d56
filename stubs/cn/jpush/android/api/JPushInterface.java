/*
 * Stand-in for the JPush push SDK (cn.jpush.android), which is not served. Written from this
 * app's calls. There is no push server behind it: nothing is registered and no message arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The code reported to an alias callback: no push server could be reached. */
    private static final int ERROR_NO_SERVER = -1;

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the push service; the stand-in has none to start. */
    public static void init(Context context) {
    }

    /**
     * No push server takes the alias, so the callback gets a non-zero code, later on the main
     * thread as a real reply would come.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_NO_SERVER, alias, (Set<String>) null);
            }
        });
    }

    /** Activity lifecycle report for the push statistics; nothing is counted here. */
    public static void onResume(Context context) {
    }

    /** Activity lifecycle report for the push statistics; nothing is counted here. */
    public static void onPause(Context context) {
    }
}
