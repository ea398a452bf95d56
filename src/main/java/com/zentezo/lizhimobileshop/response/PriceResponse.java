/*
 * Reads the result of a goods-spec lookup. It fills the stock number, unit price, total amount and
 * spec key. All four are kept as raw strings, and each is empty when its key is absent.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

/**
 * 获取商品属性的价格，库存等
 */

public class PriceResponse extends BaseResponse {

    public String number;
    public String price;
    public String goodsAmount;
    public String specKey;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");

        this.number = jsonObject.optString("number");
        this.price = jsonObject.optString("price");
        this.goodsAmount = jsonObject.optString("goods_amount");
        this.specKey = jsonObject.optString("spec_key");
    }
}
