/*
 * Holds one after-sale application record; every field is a String with a getter and no setter, so
 * money and send_number reach callers as text and must be parsed before any arithmetic.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 售后申请记录. addtime is a timestamp in seconds, kept as text.
 */
public class ApplyModel implements Model {
    /**
     * oid and order_id are two separate values, each read and returned as it stands.
     */
    private String oid;
    private String order_id;
    private String goods_id;
    private String goods_name;
    private String original_img;
    private String spec_key;
    private String spec_key_name;
    private String money;
    private String send_number;
    private String addtime;
    private String status;
    private String type;
    private String supplier_name;

    public String getOid() {
        return oid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getMoney() {
        return money;
    }

    public String getSend_number() {
        return send_number;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    /**
     * Returns a new empty array on each call.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
