package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Token;

import org.json.JSONObject;

//登录验证token
public class TokenResponse extends BaseResponse {

    public Token token;

    /**
     * An answer without a "data" object (a refused request) keeps only its result and info.
     */
    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        JSONObject json_data = object.optJSONObject("data");
        if (json_data == null) {
            return;
        }
        // Keeps an existing Token, so parsing again overwrites its fields instead of replacing the
        // object.
        if (token == null) {
            token = new Token();
        }
        token.setExpir_time(json_data.optLong("expir_time"));
        token.setToken(json_data.optString("token"));
    }
}
