/*
 * Parses a paged goods list and wraps the converted Product list in a JSONObject under the key
 * product. The paging numbers are read as ints, with missing ones as 0.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListResponse3 extends BaseResponse {
    public int count;
    public int page;
    public int pageSize;
    public JSONObject products;

    @Override
    public void parseJson(JSONObject jsonObject) {
        try {
            this.count = jsonObject.optInt("count");
            this.page = jsonObject.optInt("page");
            this.result  = jsonObject.optInt("result");
            this.pageSize = jsonObject.optInt("size");
            // The wrapper is created before the success check, so products is non-null even when
            // no goods are added.
            this.products = new JSONObject();
            // isNull is true for both a missing key and an explicit JSON null, so either case
            // skips conversion.
            if ((this.result == 1) && (!jsonObject.isNull("goods_list"))) {
                JSONArray goodsArray = jsonObject.getJSONArray("goods_list");
                if (goodsArray != null) {
                    List productList = SPJsonUtil.fromJsonArrayToList(goodsArray, Product.class);
                    this.products.put("product", productList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
