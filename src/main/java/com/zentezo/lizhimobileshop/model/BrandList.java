package com.zentezo.lizhimobileshop.model;

import java.util.List;

/**
 * 首页品牌. Its image and goods lists are set by the response from the "image_list" and
 * "goods_list" arrays of each brand.
 */
public class BrandList implements Model {
    private String brand_name;
    /**
     * Null until the response sets it from each brand's "image_list" array.
     */
    private List<ImageList> image_lists;
    /**
     * Null until the response sets it from "goods_list".
     */
    private List<GoodsList> goods_lists;

    public String getBrand_name() {
        return brand_name;
    }

    public List<ImageList> getImage_lists() {
        return image_lists;
    }

    public List<GoodsList> getGoods_lists() {
        return goods_lists;
    }

    public void setImage_lists(List<ImageList> image_lists) {
        this.image_lists = image_lists;
    }

    public void setGoods_lists(List<GoodsList> goods_lists) {
        this.goods_lists = goods_lists;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
