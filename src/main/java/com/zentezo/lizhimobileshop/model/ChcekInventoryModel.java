/*
 * Holds the stock count and shop price for one chosen spec, both kept as text, with no renamed
 * keys.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 库存查询 result for the chosen spec.
 */
public class ChcekInventoryModel implements Model {
    private String store_count;
    private String shop_price;

    public String getStore_count() {
        return store_count;
    }

    public String getShop_price() {
        return shop_price;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // An empty array means no pairs, so no field is given a different JSON key.
        return new String[0];
    }
}
