/*
 * Reads one page of a product list. The paging values are copied first, and "goods_list" is
 * converted into product models only when present, whatever the result.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class GoodsListPageResponse extends BaseResponse{

    /**
     * The page number arrives as text here, while count and size are read as integers.
     */
    public String page;
    public int count;
    public int size;

    public List<Product> goodsList;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info   = object.optString("info");
        this.page   = object.optString("page");
        this.count  = object.optInt("count");
        this.size   = object.optInt("size");
        if (object.has("goods_list")) {
            try {
                // getJSONArray throws when the value is not an array; the catch prints the
                // exception and goodsList stays null.
                this.goodsList = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("goods_list"), Product.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
