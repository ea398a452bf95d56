/*
 * Reads one page of a designer works search. size, page and count are always read, and the
 * "works_list" array becomes work models only when the result is 1 and the key exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.SearchDesingerWorksModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SearchDesignerWorksResponse extends BaseResponse{
    public List<SearchDesingerWorksModel> works;
    public int size;
    public int page;
    public int count;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.size = object.optInt("size");
        this.page = object.optInt("page");
        this.count = object.optInt("count");
        try {

            if(result == 1) {
                if (object.has("works_list")) {
                    // Any exception from the conversion is printed by the catch below and leaves
                    // works null.
                    works = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("works_list"), SearchDesingerWorksModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
