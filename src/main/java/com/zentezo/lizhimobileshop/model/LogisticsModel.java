/*
 * Holds one logistics entry: user, order number, record id, company, a sequence string, content
 * text and add time. All of these are plain Strings behind getters and setters, and the class
 * implements Model with an empty rename array.
 */
package com.zentezo.lizhimobileshop.model;

public class LogisticsModel implements Model {
    private String addtime;
    /**
     * company_name and companyname are two separate fields with separate accessors. Setting one
     * leaves the other unchanged, so a reader has to use whichever one was filled.
     */
    private String company_name;
    private String companyname;
    private String content;
    private String mobile;
    /**
     * order_sn and sn are also distinct fields, each holding its own value.
     */
    private String order_sn;
    private String rec_id;
    private String sn;
    private String user_id;

    public String getAddtime() {
        return this.addtime;
    }

    public String getCompany_name() {
        return this.company_name;
    }

    public String getCompanyname() {
        return this.companyname;
    }

    public String getContent() {
        return this.content;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getOrder_sn() {
        return this.order_sn;
    }

    public String getRec_id() {
        return this.rec_id;
    }

    public String getSn() {
        return this.sn;
    }

    public String getUser_id() {
        return this.user_id;
    }

    /**
     * Returns a new empty array on each call, so no field is mapped to another key.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
