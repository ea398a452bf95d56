/*
 * Parses the order goods awaiting evaluation, converting "goods_list" into EvaluatOrderListModel
 * objects only when result is 1 and the key is present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.EvaluatOrderListModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 评价订单商品列表
 */
public class EvaluateOrderListResponse extends BaseResponse {

    public List<EvaluatOrderListModel> evaluateList;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        try {
            // Any other result leaves evaluateList untouched, which is null on a fresh instance.
            if (result == 1) {
                if (object.has("goods_list")) {
                    evaluateList = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("goods_list"), EvaluatOrderListModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
