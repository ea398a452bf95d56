/*
 * Reads only the status code and message of a reply; missing keys give 0 and an empty string.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class SimpleResponse extends BaseResponse{

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
    }
}
