/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which is not served. Written from
 * this app's calls. It is a location device that has no fix to give: each startLocation reports,
 * on the main thread, a location with a non-zero error code, so the app's failure path runs.
 */
package com.amap.api.location;

/** A location report; error code 0 is a fix, any other code a failure with no place in it. */
public class AMapLocation {
    /** The code of a report without a fix. */
    static final int ERROR_NO_FIX = 1;

    private final int errorCode;
    private final String city = "";
    private final String district = "";

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
