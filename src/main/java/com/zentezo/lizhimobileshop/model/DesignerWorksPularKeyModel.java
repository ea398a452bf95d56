/*
 * Holds two lists of search strings, recent and popular, for a Model. Both start as empty
 * ArrayLists, so their getters return a non-null list until a setter replaces it.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.ArrayList;
import java.util.List;

public class DesignerWorksPularKeyModel implements Model {

    /**
     * Getters return this live list, so adding to the result changes the model; a setter passed
     * null makes the getter return null.
     */
    private List<String> near_search = new ArrayList<>();

    private List<String> hot_search = new ArrayList<>();

    public List<String> getHot_search() {
        return hot_search;
    }

    public List<String> getNear_search() {
        return near_search;
    }

    public void setHot_search(List<String> hot_search) {
        this.hot_search = hot_search;
    }

    public void setNear_search(List<String> near_search) {
        this.near_search = near_search;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
