/*
 * Reads result, info, code and the codeyzm value from the reply; optString turns any missing
 * string into an empty one.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class ImageCodeResponse extends BaseResponse {

    public String code;
    public String imageCode;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        code = object.optString("code");
        imageCode = object.optString("codeyzm");
    }
}
