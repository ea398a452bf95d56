/*
 * Parses a logistics trace. The shipping name and invoice number are read as strings, empty when
 * missing, and the "data" array becomes Logistics entries when present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Logistics;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 物流list
 */
public class LogisticsListResponse extends BaseResponse {
    public String shippingName;
    public String invoiceNo;
    public List<Logistics> logistics;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        shippingName = object.optString("shipping_name");
        invoiceNo = object.optString("invoice_no");
        if (object.has("data")) {
            try {
                // getJSONArray throws when "data" is not an array; the catch prints the error and
                // logistics keeps its prior value.
                logistics = (List<Logistics>) SPJsonUtil.fromJsonArrayToList(object.getJSONArray("data"), Logistics.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
