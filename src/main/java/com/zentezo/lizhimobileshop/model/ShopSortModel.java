/*
 * Describes one category entry as strings: an id, an image and two names, name and mobile_name,
 * with plain accessors and an empty key-replacement array.
 */
package com.zentezo.lizhimobileshop.model;

public class ShopSortModel implements Model {

    private String cate_id;
    private String image;
    /**
     * Independent of name. Neither setter touches the other, so a caller choosing a label must
     * pick one and handle null in either.
     */
    private String mobile_name;
    private String name;

    public String getCate_id() {
        return cate_id;
    }

    public String getImage() {
        return image;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a fresh empty array on each call and never null.
        return new String[0];
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
