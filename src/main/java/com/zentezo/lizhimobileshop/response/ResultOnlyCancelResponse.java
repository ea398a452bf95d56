/*
 * Reads just result and info, with 0 for a missing result and empty for a missing info.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ResultOnlyCancelResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
    }

}
