/*
 * Parses a user info reply, converting the "data" object into a User model when that key exists.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.User;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 获取用户信息接口
 */
public class UserInfoResponse extends BaseResponse {
    public User user;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object.has("data")) {
            try {
                // getJSONObject throws when "data" is not an object, and user then keeps its prior
                // value.
                user = SPJsonUtil.fromJsonToModel(object.getJSONObject("data"), User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
