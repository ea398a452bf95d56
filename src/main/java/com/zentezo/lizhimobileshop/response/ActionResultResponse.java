/*
 * Reads only the result code and info message from a reply; missing keys give 0 and an empty
 * string.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ActionResultResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject json) {
        this.result = json.optInt("result");
        this.info = json.optString("info");
    }

}
