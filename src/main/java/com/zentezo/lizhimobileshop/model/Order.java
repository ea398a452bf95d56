/*
 * Holds one order: ids, status, amounts, goods count and supplier name, all as strings. Goods come
 * in two stages: productsArray takes the raw goods_list array, and products stays null until
 * setProducts supplies the converted Product list. goods_num and supplier_name have no pair below,
 * so their keys are their own names.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

/**
 * 订单 in the order lists. productsArray holds the raw goods array; the responses turn it into
 * products.
 */
public class Order implements Model {
    private String orderID;
    private String orderSN;
    private String orderStatus;
    private String orderAmount;
    private String goodsPrice;
    private String goods_num;
    private String supplier_name;
    /**
     * Given out unconverted by getProductsArray as the same object; a caller that edits it edits
     * this order's copy.
     */
    private JSONArray productsArray;
    private List<Product> products;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public JSONArray getProductsArray() {
        return productsArray;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Pairs of property name and JSON key.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        // Six pairs; the last fills the raw array, never products.
        return new String[]{
                "orderID", "order_id",
                "orderSN", "order_sn",
                "orderStatus", "order_status",
                "orderAmount", "order_amount",
                "goodsPrice", "goods_price",
                "productsArray", "goods_list"
        };
    }
}
