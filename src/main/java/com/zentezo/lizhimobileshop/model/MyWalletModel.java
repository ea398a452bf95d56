/*
 * A Model with no fields; its rename array is always a new empty array.
 */
package com.zentezo.lizhimobileshop.model;

public class MyWalletModel implements Model {
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
