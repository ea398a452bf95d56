/*
 * Parses a cart goods reply. When result is 1, it converts goods_list to Product objects and wraps
 * them under the "product" key of a new JSONObject.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartGoodsResponse extends BaseResponse {
    public JSONObject goodsJson;

    public int size;

    @Override
    public void parseJson(JSONObject object) {
        try {
            // get throws when "info" is absent, and the cast throws when info is not a string; in
            // either case the catch leaves result, size and goodsJson unset.
            info = (String) object.get("info");
            this.result = object.optInt("result");
            size = object.optInt("size");
            goodsJson = new JSONObject();

            if (result == 1) {
                // isNull is true both for a missing key and for a JSON null, so either one skips
                // the conversion.
                if (!object.isNull("goods_list")) {
                    JSONArray goodsList = object.getJSONArray("goods_list");
                    if (goodsList != null) {
                        List<Product> goods = SPJsonUtil.fromJsonArrayToList(goodsList, Product.class);
                        goodsJson.put("product", goods);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
