/*
 * Holds the details of one order as plain fields, each with a getter and setter, and implements
 * Model and Serializable so instances fit code that expects either. Every accessor only reads or
 * writes its own field with no checks or conversion, so string, list and array fields stay null
 * and the two int fields stay 0 until a setter runs. All money amounts and statuses other than
 * order_status are kept as text. replaceKeyFromPropertyName reports the two fields that hold
 * nested data rather than single values.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class OrderDetail implements Model, Serializable {
    /**
     * This is the only public field, so it can be changed directly as well as through its getter
     * and setter.
     */
    public String pay_code;
    /**
     * Java serialization skips transient fields, so after an instance is deserialized this array
     * is null until it is set again.
     */
    transient JSONArray bussnesShopProductArray;
    private String user_id;
    //    订单编号
    private String order_sn;
    //    收货人
    private String consignee;
    //    省
    private String province;
    /**
     * Set separately from province; no code here derives one from the other, so a caller must fill
     * both to keep them consistent.
     */
    private String province_name;
    //    市
    private String city;
    private String city_name;
    //    地址
    private String address;
    //    区
    private String district;
    private String district_name;
    //    配送方式
    private String shipping_code;
    private String shipping_status;
    private String shipping_name;
    //    支付状态
    private String pay_status;
    //    添加时间
    private String add_time;
    //    客服电话
    private String customer_phone;
    //    商品价格
    private String goods_price;
    //    配送费用
    private String shipping_price;
    //    订单总计
    private String order_amount;
    //    折扣金额
    private String discount_price;
    /**
     * This field is separate from order_sn and is set independently of it.
     */
    private String order_id;
    //    离订单完成还剩的时间，时:分
    private String end_time;
    //    商品数量
    private int number;
    /**
     * Unlike pay_status and shipping_status, this is an int, so an unset status reads as 0 rather
     * than null.
     */
    private int order_status;
    /**
     * The raw-type warning is suppressed because ShopCar is used here without type arguments.
     */
    @SuppressWarnings("rawtypes")
    private List<ShopCar> goods_list;
    private String mobile;
    private String shipping_info;
    private String user_note;

    /**
     * Leaves every field at its default, so the object is filled only through the setters or by
     * direct access to pay_code.
     */
    public OrderDetail() {
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored reference itself, so changes made through it also change this order.
     */
    public JSONArray getBussnesShopProductArray() {
        return bussnesShopProductArray;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    @SuppressWarnings("rawtypes")
    public List<ShopCar> getGoods_list() {
        // Returns the stored list itself; it is null if setGoods_list was never called.
        return goods_list;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reads 0 when never set, which cannot be told apart from an order that truly has zero items.
     */
    public int getNumber() {
        return number;
    }

    /**
     * Held as text, so any sum or comparison must parse it first; a null or non-numeric value
     * fails at that parse.
     */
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

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_info() {
        return shipping_info;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_note() {
        return user_note;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // A new two-element array is built on each call, naming the JSON array field and the goods
        // list field, the two fields whose values are collections.
        String[] r = {"bussnesShopProductArray", "goods_list"};
        return r;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the given reference without copying, so later edits to that array show through the
     * getter.
     */
    public void setBussnesShopProductArray(JSONArray bussnesShopProductArray) {
        this.bussnesShopProductArray = bussnesShopProductArray;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @SuppressWarnings("rawtypes")
    public void setGoods_list(List<ShopCar> goods_list) {
        this.goods_list = goods_list;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumber(int number) {
        this.number = number;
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

    /**
     * No range check is made, so any int, including negatives, is stored as given.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public void setShipping_info(String shipping_info) {
        this.shipping_info = shipping_info;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public void setShipping_price(String shipping_price) {
        this.shipping_price = shipping_price;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Like every setter here, it overwrites the field unconditionally, with null allowed.
     */
    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }
}
