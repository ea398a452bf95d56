/*
 * Describes one filter with an id, a name, an integer type and its items. The items are held both
 * as a typed FilterItem list and as a raw JSONArray. These two item fields are independent, and
 * nothing here converts one into the other.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class Filter implements Model {
    private String filterId;
    private JSONArray itemJsonArray;
    private List<FilterItem> items;
    private String name;
    /**
     * Boxed Integer: the no-argument constructor leaves it null, and unboxing getType() into an
     * int then throws NullPointerException.
     */
    private Integer type;

    public Filter() {
    }

    /**
     * Sets every field except itemJsonArray, which stays null.
     */
    public Filter(int type, String filterId, String name, List<FilterItem> items) {
        this.type = Integer.valueOf(type);
        this.name = name;
        this.filterId = filterId;
        this.items = items;
    }

    public String getFilterId() {
        return this.filterId;
    }

    public JSONArray getItemJsonArray() {
        return this.itemJsonArray;
    }

    public List<FilterItem> getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public Integer getType() {
        return this.type;
    }

    public String[] replaceKeyFromPropertyName() {
        return new String[]{"itemJsonArray", "item"};
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setItemJsonArray(JSONArray itemJsonArray) {
        this.itemJsonArray = itemJsonArray;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
