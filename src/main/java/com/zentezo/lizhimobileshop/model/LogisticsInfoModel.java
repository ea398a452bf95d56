/*
 * Holds one shipping record for a back_id: the shipping number, shipping time, mobile and reason,
 * all as plain text with getters and setters.
 */
package com.zentezo.lizhimobileshop.model;

public class LogisticsInfoModel implements Model {
    private String back_id;
    private String mobile;
    private String reason;
    private String shipping_no;
    /**
     * The time is kept as the raw string given to the setter; no parsing or format check happens
     * here.
     */
    private String shipping_time;

    public String getBack_id() {
        return this.back_id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getReason() {
        return this.reason;
    }

    public String getShipping_no() {
        return this.shipping_no;
    }

    public String getShipping_time() {
        return this.shipping_time;
    }

    /**
     * Empty array: no field is paired with a key.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setShipping_no(String shipping_no) {
        this.shipping_no = shipping_no;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }
}
