/*
 * Reads a payment reply: the status, the message, and the order serial number and amount as
 * strings, with missing keys giving empty strings.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

public class OrderPayResponse extends BaseResponse{
    public String orderSn;
    public String money;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");

        this.orderSn    = object.optString("order_sn");
        this.money      = object.optString("money");
    }
}
