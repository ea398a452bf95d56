/*
 * Carries one record with a frozen amount, log id, order number, sign time and status, all held as
 * text and set and read through plain accessors.
 */
package com.zentezo.lizhimobileshop.model;

public class ExtractModel implements Model {
    /**
     * The amount is a String, so any sum or comparison needs parsing first, and parsing throws on
     * null or non-numeric text.
     */
    private String frozen_money;
    private String log_id;
    private String order_sn;
    private String sign_time;
    private String status;

    public String getFrozen_money() {
        return this.frozen_money;
    }

    public String getLog_id() {
        return this.log_id;
    }

    public String getOrder_sn() {
        return this.order_sn;
    }

    public String getSign_time() {
        return this.sign_time;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Empty array on each call, so no field is paired with a key.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
