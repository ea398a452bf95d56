package com.zentezo.lizhimobileshop.model;

/**
 * 首页活动广告位 on the old home page; routed like the other ads by ad_link, goods_id, ad_type
 * or minus.
 */
public class AdvertHome implements Model {
    private String image;
    private String ad_link;
    private String goods_id;
    private String ad_type;
    private String act_id;
    private String minus;

    public String getImage() {
        return image;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAct_id() {
        return act_id;
    }

    public String getMinus() {
        return minus;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
