/*
 * Keeps the reply's data object as raw JSON for the caller to read, alongside result and info.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class DataResponse extends BaseResponse {
    public JSONObject data;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        try {
            // getJSONObject throws when data is missing or is not an object; the exception is
            // printed and data stays null on a fresh instance.
            this.data = jsonObject.getJSONObject("data");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
