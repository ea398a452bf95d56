package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Token;

import org.json.JSONObject;

//登录验证token
public class TokenResponse extends BaseResponse {

    public Token token;

    /**
     * The "data" object is required here, with no try block. If it is missing, json_data is null
     * and optLong throws a NullPointerException to the caller.
     */
    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        JSONObject json_data = object.optJSONObject("data");
        // Keeps an existing Token, so parsing again overwrites its fields instead of replacing the
        // object.
        if (token == null) {
            token = new Token();
        }
        token.setExpir_time(json_data.optLong("expir_time"));
        token.setToken(json_data.optString("token"));
    }
}
