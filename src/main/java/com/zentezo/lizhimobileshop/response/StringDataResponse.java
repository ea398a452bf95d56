/*
 * Reads a reply whose payload is a single string under "data", along with the usual status and
 * message.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class StringDataResponse extends BaseResponse{
    public String data;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info   = object.optString("info");
        this.data   = object.optString("data");
    }
}
