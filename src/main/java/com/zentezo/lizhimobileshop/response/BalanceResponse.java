/*
 * Parses a balance reply: the result code, the info message and the money amount, which is kept as
 * text.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class BalanceResponse extends BaseResponse {
    
    public String money;

    @Override
    public void parseJson(JSONObject json) {
        this.result = json.optInt("result");
        this.info = json.optString("info");
        // Kept as text rather than a number, so it is an empty string when the key is absent.
        this.money = json.optString("money");
    }

}
