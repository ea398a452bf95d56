/*
 * Parses hot and recent search keywords. The "list" object becomes a DesignerWorksPularKeyModel,
 * and then each string in its hot_search and near_search arrays is appended to the model's
 * matching list.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerWorksPularKeyModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门搜索
 */
public class HotSearchResponse extends BaseResponse {
    public DesignerWorksPularKeyModel keyModel;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object.has("list")) {
            try {
                keyModel = SPJsonUtil.fromJsonToModel(object.optJSONObject("list"), DesignerWorksPularKeyModel.class);
                // Both arrays are fetched before either loop, so if one is missing, the exception
                // stops parsing before any string is appended.
                JSONArray hotSearch = object.getJSONObject("list").getJSONArray("hot_search");
                JSONArray nearSearch = object.getJSONObject("list").getJSONArray("near_search");
                for (int i = 0; i < hotSearch.length(); i++) {
                    // Adding here relies on getHot_search returning a non-null list after
                    // conversion.
                    keyModel.getHot_search().add(hotSearch.getString(i));
                }
                for (int i = 0; i < nearSearch.length(); i++) {
                    keyModel.getNear_search().add(nearSearch.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
