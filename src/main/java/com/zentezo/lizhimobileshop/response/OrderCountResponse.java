/*
 * Reads the per-status order counters and the cart count from one flat reply, along with result
 * and info.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONObject;

/**
 *订单数量响应
 */
public class OrderCountResponse extends BaseResponse {

    //结果集
    public int noPayNum;
    public int sendGoodsNum;
    public int waitGoodsNum;
    public int commentNum;
    public int backGoodsNum;
    public int cartCount;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        // Every counter goes through optInt, so a missing or non-numeric value reads as 0 rather
        // than causing an error.
        this.noPayNum = jsonObject.optInt("no_pay_num");
        this.sendGoodsNum = jsonObject.optInt("send_goods_num");
        this.waitGoodsNum = jsonObject.optInt("wait_goods_num");
        this.commentNum = jsonObject.optInt("comment_num");
        this.backGoodsNum = jsonObject.optInt("back_goods_num");
        this.cartCount= jsonObject.optInt("cart_count");
    }
}
