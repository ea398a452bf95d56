/*
 * Reads a saved-shops reply, converting the "list" array into ShopCollect models whenever the key
 * exists, regardless of the result.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ShopCollectListResponse extends BaseResponse{

    public List<ShopCollect> shopCollects;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info   = object.optString("info");
        if (object.has("list")) {
            try {
                // A conversion failure is printed and leaves shopCollects null.
                this.shopCollects = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("list"), ShopCollect.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
