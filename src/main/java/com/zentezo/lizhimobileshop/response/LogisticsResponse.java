/*
 * Reads a shipment tracking reply, turning the "data" object into a logistics model only when the
 * result is 1 and the key exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.LogisticsModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

public class LogisticsResponse extends BaseResponse {
    public LogisticsModel logistics;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        try {

            if (result == 1) {
                if (object.has("data")) {
                    // Any conversion exception is printed by the catch below, and logistics stays
                    // null.
                    logistics = SPJsonUtil.fromJsonToModel(object.optJSONObject("data"), LogisticsModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
