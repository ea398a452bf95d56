/*
 * Small working replacement for the StringUtils class of com.ta.utdid2.android.utils (not
 * served), written from this app's calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
