/*
 * Reads result, info and an integer status from the reply; a missing number becomes 0 and a
 * missing info becomes empty.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class StatusResponse2 extends BaseResponse {
    public int status;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        status = object.optInt("status");

    }
}
