package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class PaymentResponse extends BaseResponse {

    public String orderSn;
    public int money;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.orderSn = jsonObject.optString("order_sn");
        // optInt truncates a decimal amount; 12.5 becomes 12.
        this.money = jsonObject.optInt("money");
    }
}
