package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 推荐商品 page of the old home screen: the goods of the page and the number of pages.
 */
public class ProductListResponse extends BaseResponse {

    public int totalPages;
    public List<Product> products;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        // This is read before the result check, so totalPages is set even on failure. optInt gives
        // 0 when total_pages is missing.
        this.totalPages = object.optInt("total_pages");
        try {
            // products stays null when result is not 1, when goods_list is absent, or when parsing
            // throws. Callers must check it for null.
            if (result == 1 && object.has("goods_list")) {
                this.products = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("goods_list"), Product.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
