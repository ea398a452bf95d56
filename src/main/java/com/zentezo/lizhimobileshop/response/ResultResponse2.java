/*
 * Reads the result code and info text alone, with 0 and empty as defaults.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

/**
 * 响应
 * 结果
 */

public class ResultResponse2 extends BaseResponse {
    @Override
    public void parseJson(JSONObject jsonObject) {
        result = jsonObject.optInt("result");
        info = jsonObject.optString("info");
    }
}
