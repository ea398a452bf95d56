/*
 * Describes one advertising entry as five string fields with plain accessors. Which meaning
 * ad_link carries depends on media_type, which callers must compare as text, for example
 * "2".equals(getMedia_type()).
 */
package com.zentezo.lizhimobileshop.model;

public class Section implements Model {
    //广告链接 goods_id
    private String ad_link;
    private String ad_name;
    private String image;
    /**
     * 类型  1图片 2商品
     */
    private String media_type;
    /**
     * Kept as text. Any display interval must be parsed by the caller, and parsing throws on null
     * or non-numeric values.
     */
    private String switch_time;

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getImage() {
        return image;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getSwitch_time() {
        return switch_time;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a fresh empty array on each call and never null.
        return new String[0];
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setSwitch_time(String switch_time) {
        this.switch_time = switch_time;
    }
}
