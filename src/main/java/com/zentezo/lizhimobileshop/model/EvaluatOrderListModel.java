/*
 * Holds one goods entry in an evaluation order list: goods id, name, spec text, thumbnail and a
 * list of image strings, all set and read through plain accessors. It implements Model with an
 * empty rename array and is Serializable, and since every field is a String or an ArrayList of
 * String, all of its state can go through Java serialization.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluatOrderListModel implements Model, Serializable {
    private String goods_id;
    private String goods_name;
    private String spec_key_name;
    private String goods_thumb;
    /**
     * Kept by reference: the getter returns the same list the setter received, so edits made on
     * either side are shared.
     */
    private ArrayList<String> evaluatImgs;

    public ArrayList<String> getEvaluatImgs() {
        return this.evaluatImgs;
    }

    public String getGoods_id() {
        return this.goods_id;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public String getGoods_thumb() {
        return this.goods_thumb;
    }

    public String getSpec_key_name() {
        return this.spec_key_name;
    }

    /**
     * Returns a new empty array on each call, unlike Filter and HomeCategory, which return a field
     * name followed by a key.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setEvaluatImgs(ArrayList<String> evaluatImgs) {
        this.evaluatImgs = evaluatImgs;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setSpec_key_name(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }
}
