package com.zentezo.lizhimobileshop.model;

/**
 * 启动广告. Whichever of ad_link, goods_id, ad_type or minus ("1") is set decides where a tap
 * on the ad leads.
 */
public class AdvertisemntModel implements Model {
    private String image;
    /**
     * One of the four fields that decide where a tap leads.
     */
    private String ad_link;
    private String goods_id;
    private String ad_type;
    private String act_id;
    /**
     * Text compared with "1", not a number.
     */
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
