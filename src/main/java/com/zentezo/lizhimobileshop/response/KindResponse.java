/*
 * Reads result and info plus the type string, which is empty when the key is absent.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class KindResponse extends BaseResponse {

    public String type;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.type = jsonObject.optString("type");

    }
}
