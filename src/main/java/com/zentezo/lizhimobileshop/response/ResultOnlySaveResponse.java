/*
 * Reads result and info from the reply and nothing else.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ResultOnlySaveResponse extends BaseResponse {

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
    }

}
