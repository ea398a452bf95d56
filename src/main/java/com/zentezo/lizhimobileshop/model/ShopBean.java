/*
 * Holds a shop summary as strings: supplier name and id, introduction, logo image and a number. It
 * is Serializable but does not implement Model, so it has no replaceKeyFromPropertyName.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class ShopBean implements Serializable {
    private String supplier_name;
    private String supplier_id;
    private String introduction;
    private String logo_img;
    /**
     * Kept as text and null until set, so any numeric use needs a null check and a parse, which
     * throws on non-numeric values.
     */
    private String number;

    public String getIntroduction() {
        return introduction;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The supplier id is a string, as in ShopCar and ShopProduct, so ids are matched with equals.
     */
    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
}
