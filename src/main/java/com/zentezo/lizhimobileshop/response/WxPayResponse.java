/*
 * Reads the WeChat Pay parameters from the server's JSON reply into public fields, along with the
 * inherited result code and info.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

/**
 * The WeChat Pay parameters the server prepared for an order, under WeChat's own key names.
 */
public class WxPayResponse extends BaseResponse {

    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.partnerId = object.optString("partnerid");
        this.prepayId = object.optString("prepayid");
        this.nonceStr = object.optString("noncestr");
        this.timeStamp = object.optString("timestamp");
        // The key is "package", a Java keyword, so the field is named packageValue; an absent key
        // leaves "" here, as optString does.
        this.packageValue = object.optString("package");
        this.sign = object.optString("sign");
    }
}
