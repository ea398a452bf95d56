/*
 * Holds the details of one return or refund request as plain fields with getters and setters.
 * Amounts, times and the status and type codes are mostly kept as strings exactly as supplied.
 * There is no logic beyond storing values, so callers do any parsing of amounts, times or codes.
 * Nothing checks that a field is set before it is read, so any unset String field reads as null.
 * replaceKeyFromPropertyName, required by Model, returns an empty array here.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

public class ReturnDetailModel implements Model {

    /**
     * 申请时间
     */
    private String addtime;
    /**
     * 退款id
     */
    private String back_id;
    /**
     * 商品名称
     */
    private String goods_name;
    private String goods_sn;
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * with no copy. Edits a caller makes to the returned list therefore change this model, and a
     * null passed in stays null.
     */
    private List<String> imgs;
    /**
     * 1 已处理 0 未处理
     */
    private String is_logistics;
    /**
     * Stored and returned by reference like imgs. A caller that appends to getMessage() changes
     * the list held here, and a list that was never set reads as null rather than empty.
     */
    private List<Message> message;
    /**
     * 退款金额
     */
    private String money;
    private String order_id;
    private String order_sn;
    /**
     * 退款原因
     */
    private String reason;
    private String rec_id;
    /**
     * 退货物流
     */
    private String refund_shipping_no;
    /**
     * 退货说明
     */
    private String remark;
    /**
     * This is the only int field, so it reads as 0 when never set, while every String field reads
     * as null.
     */
    private int replay_time;
    /**
     * 退货物流单号
     */
    private String send_number;
    /**
     * 退款状态
     * 0 商家处理中，
     * 1 商家处理中，
     * 2商家不同意退款，
     * 3商家同意退款 ，
     * 4退款完成，
     * 5待买家回退货物，
     * 6待商家确认退货，
     * 7上传凭证，
     * 8退款申请
     */
    private String status;
    /**
     * 状态码	1 退货退款，2 仅退款
     */
    private String type;

    public String getAddtime() {
        return addtime;
    }

    public String getBack_id() {
        return back_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Returns the processed flag as text, so a check must compare strings, for example
     * "1".equals(getIs_logistics()), which also handles null without throwing.
     */
    public String getIs_logistics() {
        return is_logistics;
    }

    public List<Message> getMessage() {
        return message;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getReason() {
        return reason;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getRefund_shipping_no() {
        return refund_shipping_no;
    }

    public String getRemark() {
        return remark;
    }

    public int getReplay_time() {
        return replay_time;
    }

    public String getSend_number() {
        return send_number;
    }

    /**
     * The status code comes back as a string, so compare it with equals against values such as "4"
     * and not with ==. Use a numeric switch only after parsing, which throws on null or
     * non-numeric text.
     */
    public String getStatus() {
        return status;
    }

    /**
     * The type code is text as well, so "2".equals(getType()) is the safe test and also tolerates
     * a null value.
     */
    public String getType() {
        return type;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new zero-length array on every call and never null, so callers can loop over
        // the result without a null check.
        return new String[0];
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIs_logistics(String is_logistics) {
        this.is_logistics = is_logistics;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setRefund_shipping_no(String refund_shipping_no) {
        this.refund_shipping_no = refund_shipping_no;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReplay_time(int replay_time) {
        this.replay_time = replay_time;
    }

    public void setSend_number(String send_number) {
        this.send_number = send_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
