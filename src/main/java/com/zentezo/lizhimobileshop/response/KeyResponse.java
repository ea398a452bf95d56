/*
 * Reads result and info plus the key string, which is empty when the key is absent.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class KeyResponse extends BaseResponse {

    public String key;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.key = jsonObject.optString("key");
    }
}
