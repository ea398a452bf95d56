/*
 * Parses a work's details from "works", then turns the model's raw "more" array into
 * DesignerWorksMoreModel objects and hands that list back to the details model.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerWorksDetailsModel;
import com.zentezo.lizhimobileshop.model.DesignerWorksMoreModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设计师作品详情
 */

public class DesignerWorksDetailsResponse extends BaseResponse {
    public DesignerWorksDetailsModel details;
    public List<DesignerWorksMoreModel> more;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        try {
            if (result == 1) {
                details = SPJsonUtil.fromJsonToModel(object.getJSONObject("works"), DesignerWorksDetailsModel.class);
                // The array is taken from the model already built, so details must be converted
                // before this line.
                JSONArray moreArray = details.getMore();
                if (moreArray != null) {
                    more = SPJsonUtil.fromJsonArrayToList(moreArray, DesignerWorksMoreModel.class);
                }
                // This runs even when moreArray is null, passing whatever more holds, which is
                // null on a fresh instance.
                details.setList(more);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
