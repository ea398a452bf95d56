/*
 * Parses a login reply: result, info, ticket and type strings, then an optional nested user object
 * converted into a User model.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.User;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 登录响应实体类
 */

public class LoginResponse2 extends BaseResponse {

    public String ticket;
    public String type;
    //用户信息
    public User user;
    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.ticket = jsonObject.optString("ticket");
        this.type = jsonObject.optString("type");
        // The user is built only when the key exists; a conversion failure is printed and leaves
        // user null, while ticket and type are already set.
        if (jsonObject.has("user")){
            try{
                JSONObject userObj = jsonObject.getJSONObject("user");
                this.user = SPJsonUtil.fromJsonToModel(userObj,User.class);
            }catch (Exception e){

                e.printStackTrace();
            }
        }
    }
}
