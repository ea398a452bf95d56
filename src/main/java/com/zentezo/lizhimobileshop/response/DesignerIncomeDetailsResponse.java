/*
 * Parses a paged income-breakdown reply into the result, info, size, count and page values and a
 * list of DesignerInComeDetailsModel items.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerInComeDetailsModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 设计师收入明细
 */

public class DesignerIncomeDetailsResponse extends BaseResponse {

    public List<DesignerInComeDetailsModel> incomeDetails;
    public int size,count,page;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        size = json.optInt("size");
        count = json.optInt("count");
        page = json.optInt("page");
            try {
                // The list is built only when result is 1 and the key exists; otherwise, or when
                // conversion throws, `incomeDetails` keeps its previous value. A key holding
                // something other than an array makes `optJSONArray` return null.
                if (result == 1 && json.has("income_breakdown")) {
                    incomeDetails = SPJsonUtil.fromJsonArrayToList(json.optJSONArray("income_breakdown"), DesignerInComeDetailsModel.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
