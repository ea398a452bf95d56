/*
 * Small working replacement for the SPCommonUtils class of the com.soubao.tpshop.utils library
 * (not served), written from this app's calls.
 */
package com.soubao.tpshop.utils;

import java.util.List;

public class SPCommonUtils {

    /** True when the list holds at least one element. */
    public static boolean verifyArray(List<?> list) {
        return list != null && list.size() > 0;
    }
}
