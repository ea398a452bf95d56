/*
 * Parses the reply into result and info only; no other payload is read.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ResultOnlyDeleteResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
    }

}
