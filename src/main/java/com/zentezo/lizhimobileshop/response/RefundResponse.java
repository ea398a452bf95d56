/*
 * Parses only result and info from the reply; absent keys leave 0 and empty.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class RefundResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");

    }
}
