/*
 * Parses a designer's sale-history page: result, info, page and count as text, size as an int, and
 * a list of DesignerSaleModel items.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerSaleModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DesignerSaleHistoryResponse extends BaseResponse {

    public List<DesignerSaleModel> sales;
    public String page,count;
    public int size;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        page= json.optString("page");
        count = json.optString("count");
        size = json.optInt("size");
        // The list is parsed whenever goods_list is present, even if result is not 1. If the value
        // is not an array, `getJSONArray` throws, the exception is printed and `sales` keeps its
        // previous value.
        if (json.has("goods_list")) {
            try {
                sales = SPJsonUtil.fromJsonArrayToList(json.getJSONArray("goods_list"),DesignerSaleModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
