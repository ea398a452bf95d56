/*
 * Parses a paged application list. The scalar paging fields are always read. ApplyModel objects
 * are built only when the reply reports success.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ApplyModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请列表响应
 */

public class ApplyListResponse extends BaseResponse {
    /**
     * 页数
     */
    public String page;

    /**
     * 总数
     */
    public int count;

    public List<ApplyModel> applyList;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");
        this.page = obj.optString("page");
        this.count = obj.optInt("count");
        try {
            // The list is converted only when result is exactly 1 and the list key exists; for any
            // other code applyList stays null, and callers must check it.
            if (result == 1) {
                if (obj.has("list")) {
                    JSONArray applys = obj.optJSONArray("list");
                    applyList = SPJsonUtil.fromJsonArrayToList(applys, ApplyModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
