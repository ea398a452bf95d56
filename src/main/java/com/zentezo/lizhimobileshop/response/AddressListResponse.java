/*
 * Parses an address-list reply: result and info every time, then the "list" array into
 * ConsigneeAddress objects when that key is present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取地址接口
 */
public class AddressListResponse extends BaseResponse {
    public List<ConsigneeAddress> addresses;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        // Without "list", addresses keeps its previous value, which is null on a fresh instance.
        if (object.has("list")) {
            try {
                addresses = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("list"), ConsigneeAddress.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
