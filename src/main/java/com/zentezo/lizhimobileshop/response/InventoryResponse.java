/*
 * Parses a stock-check reply. The goods_attr object becomes a single ChcekInventoryModel, built
 * only on success.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ChcekInventoryModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 盘点响应类
 */

public class InventoryResponse extends BaseResponse {
    public ChcekInventoryModel inventory;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");
        try {
            // The model is built only when result is 1 and goods_attr exists; otherwise inventory
            // stays null.
            if (result == 1) {
                if (obj.has("goods_attr")) {
                    inventory = SPJsonUtil.fromJsonToModel
                            (obj.optJSONObject("goods_attr"), ChcekInventoryModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
