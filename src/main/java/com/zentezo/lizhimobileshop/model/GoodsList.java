package com.zentezo.lizhimobileshop.model;

/**
 * A goods entry of a home-page brand block. Every value is text, the price included.
 */
public class GoodsList implements Model {
    private String goods_id;
    private String goods_name;
    /**
     * The price is text, not a number: parse it before arithmetic, as no rounding happens here.
     */
    private String goods_price;
    private String goods_thumb;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // No renamed keys.
        return new String[0];
    }
}
