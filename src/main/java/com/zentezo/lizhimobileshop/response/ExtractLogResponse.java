/*
 * Parses a page of the commission withdrawal log. After the paging fields, it reads the money_sum
 * string and the log_list array, as ExtractModel objects, from the nested "items" object.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ExtractModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 佣金提现
 */
public class ExtractLogResponse extends BaseResponse {
    public String page;
    public String count;
    public int size;
    public String moneySum;
    public List<ExtractModel> logs;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        page = object.optString("page");
        count = object.optString("count");
        size = object.optInt("size");
        if (object.has("items")) {
            try {
                // money_sum is read first, so when it is missing, getString throws and log_list is
                // never parsed.
                moneySum = object.getJSONObject("items").getString("money_sum");
                logs = SPJsonUtil.fromJsonArrayToList(object.getJSONObject("items").getJSONArray("log_list"), ExtractModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
