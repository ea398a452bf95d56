/*
 * Holds one product sales entry as strings: goods id, image, name, shop price and sales sum. It is
 * Serializable rather than a Model and matches DesignerSellWorksModel except for the added
 * sales_sum field.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class DesignerSaleModel implements Serializable {
    private String goods_id;
    private String image;
    private String goods_name;
    private String shop_price;
    /**
     * Kept as text, so totals or sorting by sales require parsing the string first.
     */
    private String sales_sum;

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

    public String getSales_sum() {
        return sales_sum;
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

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }
}
