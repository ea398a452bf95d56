/*
 * Holds a designer's profile: real and nick names, mobile, wechat and qq, fans, a location in four
 * parts, type, introduction and education, and the id card number with two id card pictures and
 * two material values. Every field is a private String with a getter and no setter, so nothing
 * outside the class changes it once set. The key pairs below are empty, so each field is matched
 * by its own name.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 设计师资料, as shown on the designer screens and filled into the join form.
 */
public class Designer implements Model {
    private String truename;
    private String nickname;
    private String mobile;
    private String head_pic;
    private String fans;
    private String id_card;
    private String wechat;
    private String qq;
    /**
     * Province, city, area and address stay separate strings; nothing here joins them into one
     * line.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String type;
    private String introduction;
    private String id_card_positive;
    private String id_card_opposite;
    private String material1;
    private String material2;
    private String education;

    public String getTruename() {
        return truename;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getFans() {
        return fans;
    }

    public String getId_card() {
        return id_card;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getId_card_positive() {
        return id_card_positive;
    }

    public String getId_card_opposite() {
        return id_card_opposite;
    }

    public String getMaterial1() {
        return material1;
    }

    public String getMaterial2() {
        return material2;
    }

    public String getEducation() {
        return education;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // No renames: the nineteen field names are the JSON keys as they stand.
        return new String[0];
    }
}
