/*
 * Parses the list of designer categories into DesignerTypeModel items.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerTypeModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 设计师分类
 */

public class DesignerTypeListResponse extends BaseResponse{

    public List<DesignerTypeModel> types;

    @Override
    public void parseJson(JSONObject json) {
        // Only the result code is read; `info` is not set by this parser.
        result = json.optInt("result");
        try {
            if (result == 1 && json.has("type_list")) {
                // A goods key holding a non-array makes `optJSONArray` return null, which is
                // handed straight to the converter.
                types = SPJsonUtil.fromJsonArrayToList(json.optJSONArray("type_list"),DesignerTypeModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
