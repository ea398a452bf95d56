package com.zentezo.lizhimobileshop.model;

/**
 * A payment or login plugin that the application keeps by code. Nothing reads its fields yet.
 */
public class Plugin implements Model {

    @Override
    public String[] replaceKeyFromPropertyName() {
        // No fields, so there is nothing to rename.
        return new String[0];
    }
}
