/*
 * Reads a store information reply, turning the "store" object into a shop info model when the
 * result is 1.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.SellerShopInfoModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

public class SellerShopInfoResponse extends BaseResponse {
    public SellerShopInfoModel shopInfo;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");

        try {
            if (result == 1) {
                // getJSONObject throws when "store" is missing or not an object; the catch prints
                // the exception and shopInfo stays null.
                shopInfo = SPJsonUtil.fromJsonToModel(object.getJSONObject("store"), SellerShopInfoModel.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
