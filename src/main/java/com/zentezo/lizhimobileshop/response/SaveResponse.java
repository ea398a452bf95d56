/*
 * Reads only the status code and message of a save reply, with defaults for missing keys.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class SaveResponse extends BaseResponse{
    @Override
    public void parseJson(JSONObject object) {
        result = object.optInt("result");
        info = object.optString("info");
    }
}
