/*
 * Carries a single image value for one guide-page picture, readable through its getter only.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 引导页图片.
 */
public class BeginPictureModel implements Model {
    private String image;

    public String getImage() {
        return image;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
