/*
 * Describes one return or refund request as a Serializable bean: ids, type, status, reason, time,
 * goods id, amounts and remark, plus goods and image data. Goods appear both as a transient
 * JSONArray (goods_list) and as a typed products list, and images both as a transient JSONArray
 * (imgs) and as a List<String>. No method copies between these pairs, so each side must be set on
 * its own.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class DesignerReturnOrderBean implements Serializable {
    private String back_id;
    private String order_id;
    private String order_sn;
    private String type;
    private String status;
    private String reason;
    private String add_time;
    private String goods_id;
    /**
     * Serialized with the bean, so it must hold serializable elements for writeObject to succeed.
     */
    List<Product> products;
    /**
     * Both JSON arrays are transient: after Java deserialization goods_list and imgs read null,
     * while products and images keep their contents.
     */
    private transient JSONArray goods_list;
    private transient JSONArray imgs;
    /**
     * Public, so callers can set remark directly as well as through setRemark; both routes write
     * the same field.
     */
    public String remark;
    private List<String> images;
    /**
     * The shipping price and total are kept as text with no numeric parsing here.
     */
    private String shopingprice;
    private String total_amount;

    public String getShopingprice() {
        return shopingprice;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setShopingprice(String shopingprice) {
        this.shopingprice = shopingprice;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getBack_id() {
        return back_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public JSONArray getGoods_list() {
        return goods_list;
    }

    public JSONArray getImgs() {
        return imgs;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_list(JSONArray goods_list) {
        this.goods_list = goods_list;
    }

    public void setImgs(JSONArray imgs) {
        this.imgs = imgs;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
