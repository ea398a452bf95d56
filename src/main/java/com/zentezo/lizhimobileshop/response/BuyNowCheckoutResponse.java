/*
 * Reads the checkout reply for one item bought directly. The totals are copied as strings whatever
 * the status, and only a result of 1 fills the delivery address and the single goods model.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.NowProduct;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

public class BuyNowCheckoutResponse extends BaseResponse {

    public String allPrice;  //总计
    public String subtotal;  //商品总价
    /**
     * The item count is read from "all_number" and kept as text, not as a number.
     */
    public String allNumber;

    public ConsigneeAddress address;
    public NowProduct goods;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.allPrice = object.optString("allprice");
        this.subtotal = object.optString("subtotal");
        this.allNumber = object.optString("all_number");

        try {
            // Any other result leaves address and goods null. An exception from either conversion
            // jumps to the catch below, so a failed address conversion also leaves goods unset.
            if (this.result == 1){
                // A non-object "address" is skipped, so "goods" is still read.
                if (object.has("address") && object.optJSONObject("address") != null) {
                    this.address = SPJsonUtil.fromJsonToModel(object.getJSONObject("address"), ConsigneeAddress.class);
                }

                if (object.has("goods")) {
                    // getJSONObject throws when "goods" is not an object; the catch prints the
                    // exception and goods stays null.
                    this.goods = SPJsonUtil.fromJsonToModel(object.getJSONObject("goods"), NowProduct.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
