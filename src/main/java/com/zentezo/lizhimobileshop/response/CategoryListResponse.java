/*
 * Builds a two-level category list from data_list. Each top category's nested array is converted
 * into sub-categories. Each child is given its parent's name before the list is attached to the
 * parent.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Category;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表
 */

public class CategoryListResponse extends BaseResponse {

    public List<Category> categories = null;
    public List<Category> subCategories = null;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");

        JSONArray array = jsonObject.optJSONArray("data_list");
        try {
            this.categories = SPJsonUtil.fromJsonArrayToList(array, Category.class);
            for (int i = 0; i < this.categories.size(); i++) {
                try {
                    // subCategories is reassigned for every parent, so after parsing it refers to
                    // the last parent's children only.
                    this.subCategories = SPJsonUtil.fromJsonArrayToList(this.categories.get(i).getSubCategoryArray(), Category.class);
                    // Copying the parent name lets a child be shown with its parent without
                    // walking back up the tree.
                    for (int j = 0; j < this.subCategories.size(); j++) {
                        this.subCategories.get(j).setParentName(this.categories.get(i).getName());
                    }
                    this.categories.get(i).setSubCategory(this.subCategories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
