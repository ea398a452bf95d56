/*
 * Small working replacement for the SPStringUtils class of the com.soubao.tpshop.utils library
 * (not served), written from this app's calls.
 */
package com.soubao.tpshop.utils;

public class SPStringUtils {

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
