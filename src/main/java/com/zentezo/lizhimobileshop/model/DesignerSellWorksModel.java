/*
 * Holds one goods entry offered by a designer: id, image, name and price, all as strings. It is a
 * Model with plain accessors that store and return values unchanged.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerSellWorksModel implements Model {
    private String goods_id;
    private String image;
    private String goods_name;
    private String shop_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getImage() {
        return image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new empty array on each call.
        return new String[0];
    }
}
