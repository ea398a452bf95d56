/*
 * Parses a region list reply, converting the "data" array into RegionModel objects when that key
 * exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.RegionModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取地区列表
 */
public class RegionListResponse extends BaseResponse {
    public List<RegionModel> regions;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object.has("data")) {
            try {
                // When "data" is not an array, the exception is printed and regions stays
                // unchanged.
                regions = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("data"), RegionModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
