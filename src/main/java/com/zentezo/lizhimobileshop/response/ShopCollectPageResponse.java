/*
 * Reads one page of saved shops: page and count as strings, size as an integer, and the "list"
 * array as ShopCollect models when present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ShopCollectPageResponse extends BaseResponse{

    public String page;
    public String count;
    public int size;
    public List<ShopCollect> shopCollects;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info   = object.optString("info");
        this.page   = object.optString("page");
        this.count  = object.optString("count");
        this.size   = object.optInt("size");
        if (object.has("list")) {
            try {
                // Unlike optJSONArray, getJSONArray throws on a non-array value; the catch prints
                // the exception and shopCollects stays null.
                this.shopCollects = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("list"), ShopCollect.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
