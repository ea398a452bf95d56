/*
 * A Model with no fields whose rename array is always empty.
 */
package com.zentezo.lizhimobileshop.model;

public class MyCouponInfoModel implements Model {
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
