/*
 * Parses a designer's profile together with a page of their works. It reads the result, info,
 * paging values and a textual works_count, then converts designer_info into one model and
 * works_list into a list.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerInfoAndWorksModel;
import com.zentezo.lizhimobileshop.model.DesignerInfoWorksListModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DesignerWorksListResponse extends BaseResponse {
    public List<DesignerInfoWorksListModel> designerWorksList;
    public DesignerInfoAndWorksModel designerInfo;
    public  int page,size,count;
    public String worksCount;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        page = json.optInt("page");
        size = json.optInt("size");
        count = json.optInt("count");
        // Read as text, so a missing key gives an empty string, unlike the int paging fields,
        // which give 0.
        worksCount = json.optString("works_count");
        try {
            // Both keys are required once result is 1. If designer_info is missing, the throw
            // happens before works_list is read and both stay unset; if only works_list is
            // missing, `designerInfo` is set but the list is not.
            if (result == 1 ) {
                designerInfo = SPJsonUtil.fromJsonToModel(json.getJSONObject("designer_info"),DesignerInfoAndWorksModel.class);
                designerWorksList = SPJsonUtil.fromJsonArrayToList(json.getJSONArray("works_list"),DesignerInfoWorksListModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
