/*
 * Parses a works list reply. It keeps page and count as strings and size as an int, then converts
 * "works_list" when it is present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerWorkModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 设计师作品列表的response
 */

public class DesignerWorksListResponse2 extends BaseResponse {
    // 页码
    public String page;
    // 总条数
    public String count;
    // 每页显示条数
    public int size;
    public List<DesignerWorkModel> works;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        // optString gives an empty string, not null, when page or count is missing.
        page = object.optString("page");
        count = object.optString("count");
        size = object.optInt("size");
        // works is replaced only when the key exists.
        if (object.has("works_list")) {
            try {
                works = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("works_list"), DesignerWorkModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
