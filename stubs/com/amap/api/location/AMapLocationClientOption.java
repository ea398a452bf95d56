/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served. Written from
 * this app's calls. It is a location device that has no fix to give: each startLocation reports,
 * on the main thread, a location with a non-zero error code, so the app's failure path runs.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    /**
     * Only stored here, never read, unlike in the AMap SDK.
     */
    public void setOnceLocation(boolean once) {
        this.onceLocation = once;
    }
}
