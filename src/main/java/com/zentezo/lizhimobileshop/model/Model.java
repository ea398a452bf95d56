/*
 * Implementations return a flat array: either empty, or a field name followed by a key.
 */
package com.zentezo.lizhimobileshop.model;

public interface Model {
    String[] replaceKeyFromPropertyName();
}
