/*
 * Reads a paged product list, with page, count and size as integers; no info message is read.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class GoodsListResponse2 extends BaseResponse{

    public int count;
    public int page;
    public int size;
    public List<Product> goodsList;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.count    = object.optInt("count");
        this.page     = object.optInt("page");
        this.size      = object.optInt("size");

        if (object != null) {
            try {
                // This runs for every reply whatever the result. A missing or non-array
                // "goods_list" makes getJSONArray throw; the exception is printed and goodsList
                // stays null.
                this.goodsList = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("goods_list"), Product.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
