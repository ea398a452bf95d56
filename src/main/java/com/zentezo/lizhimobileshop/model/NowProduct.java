/*
 * Carries one product row as flat text fields: ids for the goods, category, brand and supplier,
 * plus names, prices, stock, spec and activity details, shipping data and add time. Every field is
 * a String that is set and read through plain accessors with no checks. The class returns an empty
 * rename array, so all values stay exactly as given until a caller parses them.
 */
package com.zentezo.lizhimobileshop.model;

public class NowProduct implements Model {
    /**
     * activity_prompt and activity_type are kept apart; nothing here ties a prompt to a type.
     */
    private String activity_prompt;
    private String activity_type;
    private String add_time;
    private String attr;
    private String brand_id;
    /**
     * business_sphere and company_name are stored as free text with no format rule applied.
     */
    private String business_sphere;
    private String cat_id;
    private String company_name;
    /**
     * goods_id is a String, so ids must be compared with equals, not ==.
     */
    private String goods_id;
    private String goods_name;
    private String goods_sn;
    private String goods_type;
    /**
     * is_free_shipping is text, not a boolean, so testing it means comparing strings, and an unset
     * field reads as null.
     */
    private String is_free_shipping;
    /**
     * Prices are Strings: market_price, shipping_price and shop_price need parsing before
     * arithmetic, and parsing throws on null or non-numeric text.
     */
    private String market_price;
    private String minus;
    /**
     * number, minus and store_count are also Strings; check for null and non-numeric values before
     * converting them to numbers.
     */
    private String number;
    private String original_img;
    private String shipping_price;
    private String shop_price;
    /**
     * spec_key_name and spec_type are independent fields; setting one does not touch the other.
     */
    private String spec_key_name;
    private String spec_type;
    private String store_count;
    /**
     * supplier_id and supplier_name, like the other id and name pairs, are stored separately, so
     * nothing keeps them consistent.
     */
    private String supplier_id;
    private String supplier_name;

    public String getActivity_prompt() {
        return this.activity_prompt;
    }

    public String getActivity_type() {
        return this.activity_type;
    }

    public String getAdd_time() {
        return this.add_time;
    }

    public String getAttr() {
        return this.attr;
    }

    public String getBrand_id() {
        return this.brand_id;
    }

    public String getBusiness_sphere() {
        return this.business_sphere;
    }

    public String getCat_id() {
        return this.cat_id;
    }

    public String getCompany_name() {
        return this.company_name;
    }

    public String getGoods_id() {
        return this.goods_id;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public String getGoods_sn() {
        return this.goods_sn;
    }

    public String getGoods_type() {
        return this.goods_type;
    }

    public String getIs_free_shipping() {
        return this.is_free_shipping;
    }

    public String getMarket_price() {
        return this.market_price;
    }

    public String getMinus() {
        return this.minus;
    }

    public String getNumber() {
        return this.number;
    }

    public String getOriginal_img() {
        return this.original_img;
    }

    public String getShipping_price() {
        return this.shipping_price;
    }

    public String getShop_price() {
        return this.shop_price;
    }

    public String getSpec_key_name() {
        return this.spec_key_name;
    }

    public String getSpec_type() {
        return this.spec_type;
    }

    public String getStore_count() {
        return this.store_count;
    }

    public String getSupplier_id() {
        return this.supplier_id;
    }

    public String getSupplier_name() {
        return this.supplier_name;
    }

    /**
     * Returns a new empty array on each call, so no field name is paired with a key.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setActivity_prompt(String activity_prompt) {
        this.activity_prompt = activity_prompt;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBusiness_sphere(String business_sphere) {
        this.business_sphere = business_sphere;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setIs_free_shipping(String is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Stores the image string as given; no URL or path check is made.
     */
    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setSpec_key_name(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }

    public void setSpec_type(String spec_type) {
        this.spec_type = spec_type;
    }

    /**
     * Accepts any text, including null or a negative figure, since nothing is validated.
     */
    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }
}
