/*
 * Holds a search keyword and its s_id as text, with plain accessors and an empty rename array.
 */
package com.zentezo.lizhimobileshop.model;

public class NewSearchResultListModel implements Model {
    private String keyword;
    private String s_id;

    public String getKeyword() {
        return this.keyword;
    }

    public String getS_id() {
        return this.s_id;
    }

    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }
}
