/*
 * Holds one product as the goods lists, cart and order screens see it: ids, prices, quantities,
 * spec, cart, order and supplier values, and status codes. The public fields can be set by hand,
 * while the six private ones have no setter and are only read through getters. Several public
 * fields, such as goodsSN, cartID and businessName, have no getter and are read directly.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

/**
 * 商品. The goods lists fill it through the key pairs below; the order screens build it by hand
 * from their own models, which is why most fields are public.
 */
public class Product implements Model, Serializable {
    public String goodsID;
    public String goodsName;
    public String goodsSN;
    public String goodsPrice;
    public String memberGoodsPrice;
    public String marketPrice;
    public String goodsNum;
    /**
     * Filled from the is_free_shipping key, not from any key that names a fee.
     */
    public String goodsFee;
    public String storeCount;
    public String specKey;
    public String specKeyName;
    public String imageThumlUrl;
    public String cartID;
    /**
     * Has no pair below and no getter; it is read and written as a field.
     */
    public String selected;
    /**
     * Takes its value from the plain status key.
     */
    public String productStatusCode;
    /**
     * No pair, so its JSON key is allow_back_num itself.
     */
    public String allow_back_num;
    public String businessID;
    public String businessName;
    public String orderID;
    public String orderSN;
    public String orderStatusCode;
    private String shopPrice;
    /**
     * Separate from goodsPrice, memberGoodsPrice and shopPrice; price, imgurl, goods_thumb and
     * activity_type have no pairs and are matched by their own names.
     */
    private String price;
    private String originalImg;
    private String imgurl;
    private String goods_thumb;
    private String activity_type;

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getStoreCount() {
        return storeCount;
    }

    public String getSpecKey() {
        return specKey;
    }

    public String getSpecKeyName() {
        return specKeyName;
    }

    public String getAllow_back_num() {
        return allow_back_num;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getActivity_type() {
        return activity_type;
    }

    /**
     * Pairs of property name and JSON key. original_img fills both originalImg and imageThumlUrl,
     * and goods_price both goodsPrice and memberGoodsPrice, as the hand-built products do.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        // Twenty-one pairs; goods_price and original_img each appear twice because two properties
        // share one key.
        return new String[]{
                "goodsID", "goods_id",
                "goodsName", "goods_name",
                "goodsSN", "goods_sn",
                "goodsPrice", "goods_price",
                "memberGoodsPrice", "goods_price",
                "marketPrice", "market_price",
                "goodsNum", "goods_num",
                "goodsFee", "is_free_shipping",
                "storeCount", "store_count",
                "specKey", "spec_key",
                "specKeyName", "spec_key_name",
                "imageThumlUrl", "original_img",
                "cartID", "cart_id",
                "productStatusCode", "status",
                "businessID", "supplier_id",
                "businessName", "supplier_name",
                "orderID", "order_id",
                "orderSN", "order_sn",
                "orderStatusCode", "order_status",
                "shopPrice", "shop_price",
                "originalImg", "original_img"
        };
    }
}
