/*
 * Parses a designer's works-for-sale reply into count, page, result and size values and a list of
 * DesignerSellWorksModel items; info is left unread.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignerSellWorksResponse extends BaseResponse {
    public List<DesignerSellWorksModel> goodsList;
    public int count,page,size;

    @Override
    public void parseJson(JSONObject json) {
        count = json.optInt("count");
        page = json.optInt("page");
        result = json.optInt("result");
        size = json.optInt("size");
        try {
            // The list is built only when result is 1 and goods_list is neither missing nor JSON
            // null. A missing result reads as 0, so `goodsList` then keeps its previous value.
            if (result == 1 && !json.isNull("goods_list")) {
                JSONArray arr = json.getJSONArray("goods_list");
                if (arr != null) {
                    goodsList = SPJsonUtil.fromJsonArrayToList(arr, DesignerSellWorksModel.class);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
