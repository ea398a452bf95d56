/*
 * Serializable bean for one discount: a note, an image, a transient JSONArray of goods ids and a
 * typed product list. The product list lives in mProducts and is reached through getProducts and
 * setProducts.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class DiscountBean implements Serializable {
    private String description_note;
    private String app_prom_img;
    /**
     * Transient, so Java serialization drops it and a deserialized copy has goods_ids null.
     */
    private transient JSONArray goods_ids;

    public List<Product> getProducts() {
        return mProducts;
    }

    public void setProducts(List<Product> products) {
        mProducts = products;
    }

    /**
     * Declared below its accessors, which Java allows; it is serialized with the bean, so its list
     * and elements must be serializable.
     */
    private List<Product> mProducts;

    public String getApp_prom_img() {
        return app_prom_img;
    }

    public String getDescription_note() {
        return description_note;
    }

    public JSONArray getGoods_ids() {
        return goods_ids;
    }

    public void setApp_prom_img(String app_prom_img) {
        this.app_prom_img = app_prom_img;
    }

    public void setDescription_note(String description_note) {
        this.description_note = description_note;
    }

    public void setGoods_ids(JSONArray goods_ids) {
        this.goods_ids = goods_ids;
    }
}
