/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served. Written from
 * this app's calls. It is a location device that has no fix to give: each startLocation reports,
 * on the main thread, a location with a non-zero error code, so the app's failure path runs.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    private final Runnable reportNoFix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_NO_FIX));
            }
        }
    };

    /**
     * Unlike the AMap client, this one keeps no context and reads no device location.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** One report per start, whether or not the option asks for a single fix. */
    public void startLocation() {
        handler.post(reportNoFix);
    }

    /** Drops a report that has not been delivered yet. */
    public void stopLocation() {
        handler.removeCallbacks(reportNoFix);
    }
}
