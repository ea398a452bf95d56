/*
 * Reads just the result code and info message; missing keys yield 0 and an empty string.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ResultOnlyResponse extends BaseResponse {
    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
    }
}
