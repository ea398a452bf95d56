/*
 * Holds sample data for one item a designer sells: an ImageView reference for its picture plus its
 * name and price as strings, set and read directly with no checks.
 */
package com.zentezo.lizhimobileshop.model;

import android.widget.ImageView;

public class TestDataTwo implements Model {
    private ImageView designer_sell_works_img;  //设计师出售作品图片
    private String designer_sell_works_name_tv; //作品名字
    /**
     * The price is kept as text, so it is shown as given and must be parsed before any
     * calculation.
     */
    private String designer_sell_works_price_tv;   //作品价格

    public ImageView getDesigner_sell_works_img() {
        return designer_sell_works_img;
    }

    public String getDesigner_sell_works_name_tv() {
        return designer_sell_works_name_tv;
    }

    public String getDesigner_sell_works_price_tv() {
        return designer_sell_works_price_tv;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new zero-length array on each call.
        return new String[0];
    }

    public void setDesigner_sell_works_img(ImageView designer_sell_works_img) {
        this.designer_sell_works_img = designer_sell_works_img;
    }

    public void setDesigner_sell_works_name_tv(String designer_sell_works_name_tv) {
        this.designer_sell_works_name_tv = designer_sell_works_name_tv;
    }

    public void setDesigner_sell_works_price_tv(String designer_sell_works_price_tv) {
        this.designer_sell_works_price_tv = designer_sell_works_price_tv;
    }
}
