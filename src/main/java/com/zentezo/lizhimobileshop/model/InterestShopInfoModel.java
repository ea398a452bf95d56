/*
 * Carries a supplier's id, name, logo and collect count behind plain accessors. It implements
 * Model with an empty rename array, and it is Serializable; every field is a String, so it
 * serializes without extra work.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class InterestShopInfoModel implements Model, Serializable {
    /**
     * The count is kept as a String; parse it before doing arithmetic, since parsing throws on
     * null or non-numeric text.
     */
    private String collect_num;
    private String logo;
    private String supplier_id;
    private String supplier_name;

    public String getCollect_num() {
        return this.collect_num;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getSupplier_id() {
        return this.supplier_id;
    }

    public String getSupplier_name() {
        return this.supplier_name;
    }

    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
}
