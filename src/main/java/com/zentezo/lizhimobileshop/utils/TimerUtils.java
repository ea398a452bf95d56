package com.zentezo.lizhimobileshop.utils;

/**
 * Gate on the ad screen's automatic move on (AdvertisementLoadingActivity): when its countdown
 * ends, the main screen opens only if canProceed() allows it.
 */
public class TimerUtils {

    /**
     * A time or trial check whose terms (a licence, a trial period, an end date) the app does not
     * hold anywhere, so nothing grants it and it stays closed: the countdown ends on the ad screen,
     * and "skip" or a tap on the ad moves on.
     */
    public static boolean canProceed() {
        // Callers rely on false. Returning true would let the countdown open the main screen by
        // itself.
        return false;
    }
}
