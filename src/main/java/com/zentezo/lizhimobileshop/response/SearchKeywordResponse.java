/*
 * Parses a keyword search reply, converting the "keywords" array into NewSearchResultListModel
 * objects when that key is present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.NewSearchResultListModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索关键词列表
 */
public class SearchKeywordResponse extends BaseResponse {
    public List<NewSearchResultListModel> keywords;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object.has("keywords")) {
            try {
                // optJSONArray gives null when "keywords" is not an array. Any exception from the
                // conversion is printed, and keywords keeps its prior value.
                keywords = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("keywords"), NewSearchResultListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
