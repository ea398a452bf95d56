/*
 * Holds one order as a Serializable bean: identifiers, status fields, consignee, quantities,
 * prices, add time and supplier name, plus two views of the goods. goods is a raw JSONArray marked
 * transient, while products is a typed List<Product>; the class never converts one into the other,
 * so code that builds the bean must fill each view it needs. Prices and amounts are strings, while
 * order_status and goods_num are ints.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class DesignerOrderBean  implements Serializable {
    private String order_id;
    private String order_sn;
    private String supplier_id;
    private String user_id;
    /**
     * A primitive int that defaults to 0 until set, so an unset status reads as 0.
     */
    private int order_status;
    private String order_amount;
    private String shipping_status;
    private String pay_status;
    private String consignee;
    /**
     * Also a primitive int, defaulting to 0 when the count is never set.
     */
    private int goods_num;
    private String goods_price;
    private String shipping_price;
    private String add_time;
    /**
     * Not transient, so Java serialization writes this list along with the bean; the list and each
     * element must then be serializable or writeObject fails with NotSerializableException.
     */
    List<Product> products;
    /**
     * Transient, so Java serialization skips it and a deserialized copy has goods null even if the
     * original had an array; only products survives the round trip.
     */
    private transient JSONArray goods;

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    /**
     * Declared below its accessors; field order in the class body does not affect Java, and
     * supplier_name is null until setSupplier_name runs.
     */
    private String supplier_name;

    public String getAdd_time() {
        return add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public JSONArray getGoods() {
        return goods;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setGoods(JSONArray goods) {
        this.goods = goods;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
