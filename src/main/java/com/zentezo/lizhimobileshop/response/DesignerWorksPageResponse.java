/*
 * Parses a paged works list. The paging fields and result are read first, and "works_list" becomes
 * DesignerWorksModel objects only when result is 1 and the list is neither missing nor JSON null.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerWorksModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页
 */

public class DesignerWorksPageResponse extends BaseResponse {
    public int count;
    public int page;
    public int size;
    public List<DesignerWorksModel> works;

    @Override
    public void parseJson(JSONObject object) {
        count = object.optInt("count");
        page = object.optInt("page");
        this.result = object.optInt("result");
        size = object.optInt("size");
        try {
            if (result == 1) {
                // This check keeps getJSONArray from throwing on a missing or null list, so works
                // simply stays as it was.
                if (!object.isNull("works_list")) {
                    JSONArray worksJson = object.getJSONArray("works_list");
                    if (worksJson != null) {
                        works = SPJsonUtil.fromJsonArrayToList(worksJson, DesignerWorksModel.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
