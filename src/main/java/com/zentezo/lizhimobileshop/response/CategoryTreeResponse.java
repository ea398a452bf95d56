/*
 * Parses data_list into categories and converts each one's nested array into sub-categories. Only
 * categories that actually carry a nested array get sub-categories attached. The rest keep
 * whatever their model holds.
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

public class CategoryTreeResponse extends BaseResponse {

    public List<Category> categories = null;
    public List<Category> subCategories = null;


    public void processCategories(List<Category> categories) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
            }
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");

        JSONArray array = jsonObject.optJSONArray("data_list");
        try {
            this.categories = SPJsonUtil.fromJsonArrayToList(array, Category.class);
            for (Category category : categories) {
                // A category with no nested array is skipped entirely, so setSubCategory is never
                // called for it.
                if (category.getSubCategoryArray() != null) {
                    try {
                        this.subCategories = SPJsonUtil.fromJsonArrayToList(category.getSubCategoryArray(), Category.class);
                    } catch (Exception e) {

                    }
                    category.setSubCategory(this.subCategories);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try block, so it runs even when conversion failed; it accepts
        // a null list.
        processCategories(categories);
    }
}
