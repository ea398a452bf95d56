/*
 * Describes one collected shop as strings: collection count, company, logo, bond, supplier id,
 * funds and name. It implements both Model and Serializable, and its key-replacement array is
 * empty.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class ShopCollect implements Model, Serializable {

    /**
     * 收藏人气
     */
    private String collect_num;
    private String company_name;
    /**
     * 收藏商家头像
     */
    private String logo;
    /**
     * 商家保证金
     */
    private String supplier_bond;
    /**
     * A string, as in ShopCar and ShopProduct, so supplier ids from these models can be compared
     * directly with equals.
     */
    private String supplier_id;
    /**
     * 商家资金
     */
    private String supplier_money;
    private String supplier_name;

    public String getCollect_num() {
        return collect_num;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns the stored text unchanged. Converting it, for example with new BigDecimal, is left
     * to the caller and fails on null or non-numeric text.
     */
    public String getSupplier_bond() {
        return supplier_bond;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    /**
     * Same as the bond: text in and text out, with no parsing or rounding done here.
     */
    public String getSupplier_money() {
        return supplier_money;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a fresh empty array on each call and never null.
        return new String[0];
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSupplier_bond(String supplier_bond) {
        this.supplier_bond = supplier_bond;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_money(String supplier_money) {
        this.supplier_money = supplier_money;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
}
