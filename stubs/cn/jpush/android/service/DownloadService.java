/*
 * Stand-in for the JPush push SDK (cn.jpush.android), which is not served. Written from this
 * app's calls. There is no push server behind it: nothing is registered and no message arrives.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's download service; with no push server there is nothing to download, so it stops. */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
