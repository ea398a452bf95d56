package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

/**
 * A review as the goods detail carries it. Nothing reads its fields; it is kept in the
 * Serializable product detail, so it is Serializable too.
 */
public class Comment implements Model, Serializable {

    @Override
    public String[] replaceKeyFromPropertyName() {
        // No pairs, as the class has no fields to rename.
        return new String[0];
    }
}
