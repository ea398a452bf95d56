/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served. Written from
 * this app's calls. It is a location device that has no fix to give: each startLocation reports,
 * on the main thread, a location with a non-zero error code, so the app's failure path runs.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
