/*
 * Parses logistics details, converting "shipping_info" into a LogisticsInfoModel only when result
 * is 1 and the key exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.LogisticsInfoModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 物流详情
 */
public class LogisticsDetailResponse extends BaseResponse {
    public LogisticsInfoModel shippingInfo;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        try {
            // With any other result, shippingInfo keeps its prior value, which is null on a fresh
            // instance.
            if (result == 1) {
                if (object.has("shipping_info")) {
                    shippingInfo = SPJsonUtil.fromJsonToModel(object.getJSONObject("shipping_info"), LogisticsInfoModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
