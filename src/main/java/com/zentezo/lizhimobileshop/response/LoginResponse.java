/*
 * Parses a login reply: the ticket and device token become strings, empty when missing, and the
 * "user" object becomes a User model when present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.User;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 *登陆接口
 */
public class LoginResponse extends BaseResponse {
    public User user;
    public String ticket;
    public String deviceToken;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        ticket = object.optString("ticket");
        deviceToken = object.optString("device_token");
        if(object.has("user")){
            try {
                // A conversion failure is printed, and user keeps its prior value, which is null
                // on a fresh instance.
                user = SPJsonUtil.fromJsonToModel(object.getJSONObject("user"),User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
