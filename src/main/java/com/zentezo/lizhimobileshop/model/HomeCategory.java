/*
 * Holds a home-page category: a numeric id, a name and a list of Product entries. It is both a
 * Model and Serializable.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

public class HomeCategory implements Model, Serializable {
    private List<Product> goodsList;
    private int id;
    private String name;

    public List<Product> getGoodsList() {
        return this.goodsList;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Pairs the field goodsList with the key goods_list; this is the only pair the class declares.
     */
    public String[] replaceKeyFromPropertyName() {
        return new String[]{"goodsList", "goods_list"};
    }

    public void setGoodsList(List<Product> goodsList) {
        this.goodsList = goodsList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
