/*
 * Wraps a typed list of Section entries together with a raw JSONArray, each with its own plain
 * accessors. Setting one field never updates the other.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class SectionMode implements Model {

    /**
     * Marked transient, so Java serialization and any serializer that honours the modifier skip
     * it. Only section is stored as a normal field.
     */
    transient JSONArray list;
    private List<Section> section;
    public JSONArray getList() {
        return list;
    }

    public List<Section> getSection() {
        return section;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setList(JSONArray list) {
        this.list = list;
    }

    public void setSection(List<Section> section) {
        this.section = section;
    }
}
