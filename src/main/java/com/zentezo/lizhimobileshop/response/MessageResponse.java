/*
 * Copies result and info from the reply; no other field is read.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class MessageResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");
    }
}
