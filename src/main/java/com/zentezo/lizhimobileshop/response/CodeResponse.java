/*
 * Reads result and info plus the code string, which is empty when the key is absent.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class CodeResponse extends BaseResponse {

    public  String code;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.code = jsonObject.optString("code");
    }
}
