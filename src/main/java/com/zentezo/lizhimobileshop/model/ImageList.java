/*
 * Holds one image entry: an image string, an ad link and a media type, all as text with plain
 * accessors and an empty rename array.
 */
package com.zentezo.lizhimobileshop.model;

public class ImageList implements Model {
    private String ad_link;
    private String image;
    /**
     * A String, so checks against it are string comparisons, and it reads as null if never set.
     */
    private String media_type;

    public String getAd_link() {
        return this.ad_link;
    }

    public String getImage() {
        return this.image;
    }

    public String getMedia_type() {
        return this.media_type;
    }

    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }
}
