/*
 * Reads one page of a designer goods search. size, page and count are always read, and the
 * "goods_list" array becomes work models only when the result is 1 and the key exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SearchDesignerGoodsResponse extends BaseResponse{

    public List<DesignerSellWorksModel> works;
    public int size;
    public int page;
    public int count;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.size = object.optInt("size");
        this.page = object.optInt("page");
        this.count = object.optInt("count");
        try {

            if(result == 1) {
                if (object.has("goods_list")) {
                    // Any exception from the conversion is printed by the catch below and leaves
                    // works null.
                    works = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("goods_list"), DesignerSellWorksModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
