/*
 * Parses a designer-profile reply into the result, the info message and one Designer model.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Designer;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 设计师信息
 */

public class DesignerInfoResponse extends BaseResponse {

    public  Designer designer;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        try {
            // `getJSONObject` throws when designer_info is missing or not an object; the exception
            // is printed and `designer` keeps its previous value. Result and info are read
            // regardless.
            designer = SPJsonUtil.fromJsonToModel(json.getJSONObject("designer_info"), Designer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
