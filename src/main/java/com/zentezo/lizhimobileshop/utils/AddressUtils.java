package com.zentezo.lizhimobileshop.utils;

import com.zentezo.lizhimobileshop.application.MobileApplication;

public class AddressUtils {

    /**
     * City and district of a location fix as one line, e.g. "北京市朝阳区"; a missing part is left
     * out.
     */
    public static String formatAddress(String city, String district) {
        return (city == null ? "" : city) + (district == null ? "" : district);
    }

    /**
     * Keeps the last location fix under "location" in SpUtils.
     */
    public static void saveLocation(String city, String district) {
        // This goes into the file SpUtils shares with other keys. If both parts are null, an empty
        // string is stored, not nothing.
        SpUtils.putString(MobileApplication.getAppContext(), "location", formatAddress(city, district));
    }
}
