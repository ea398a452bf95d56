package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * 商品分类. A top category carries its children as the raw "sub_list" array; the response turns it
 * into subCategory and gives each child the parent's name. isBlank marks a filler cell of the
 * grid, which opens nothing.
 */
public class Category implements Model, Serializable {
    private int c_id;
    private String name;
    private String image;
    private String parentName;
    private boolean isBlank;
    /**
     * Marked transient, so serializing a Category drops the raw array; only subCategory, once a
     * response has filled it, goes with the object.
     */
    private transient JSONArray subCategoryArray;
    private List<Category> subCategory;

    public int getC_id() {
        return c_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public JSONArray getSubCategoryArray() {
        return subCategoryArray;
    }

    public List<Category> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<Category> subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * Pairs of property name and JSON key.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        // Only subCategoryArray takes a key different from its name; subCategory and parentName
        // are set by hand, never read from JSON.
        return new String[]{"subCategoryArray", "sub_list"};
    }
}
