/*
 * Reads result and info plus the order serial number and amount, both kept as strings.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class PaymentResponse extends BaseResponse {

    public String orderSn;
    public String money;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        this.orderSn = jsonObject.optString("order_sn");
        this.money = jsonObject.optString("money");
    }
}
