/*
 * Pairs an item text with an s_id code, both strings, and returns an empty key-replacement array.
 */
package com.zentezo.lizhimobileshop.model;

public class Sort implements Model {

    /**
     * 解释
     */
    private String item;
    /**
     * 状态码
     */
    private String s_id;

    public String getItem() {
        return item;
    }

    /**
     * The code is text, so match it with equals. A null return means it was never set.
     */
    public String getS_id() {
        return s_id;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }
}
