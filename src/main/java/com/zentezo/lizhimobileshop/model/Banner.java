package com.zentezo.lizhimobileshop.model;

/**
 * 首页轮播 / 活动页广告. media_type ("0" to "12") tells how ad_link is read on the home page; the
 * older screens look at ad_link, goods_id, ad_type and minus in turn.
 */
public class Banner implements Model {
    private String image;
    private String ad_link;
    /**
     * Text, so compare it as a string, "0" to "12", not as a number.
     */
    private String media_type;
    private String goods_id;
    private String ad_type;
    private String act_id;
    /**
     * Compared with "1" as text.
     */
    private String minus;

    public String getImage() {
        return image;
    }

    public String getAd_link() {
        return ad_link;
    }

    public String getMedia_type() {
        return media_type;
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
