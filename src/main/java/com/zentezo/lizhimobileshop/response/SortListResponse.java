/*
 * Parses a category list into ShopSortModel objects, but only on a successful result.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ShopSortModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表
 */

public class SortListResponse extends BaseResponse {

    public List<ShopSortModel> sortList;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");
        try {
            // Conversion runs only when result is 1 and list exists; otherwise sortList stays
            // null.
            if (result == 1) {
                if (obj.has("list")) {
                    JSONArray typeListArray = obj.optJSONArray("list");
                    sortList = SPJsonUtil.fromJsonArrayToList(typeListArray, ShopSortModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
