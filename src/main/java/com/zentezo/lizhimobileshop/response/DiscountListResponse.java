/*
 * Parses a coupon list from "item". For each coupon, it then converts the coupon's goods_ids array
 * into Product objects and attaches them with setProducts.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DiscountBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class DiscountListResponse extends BaseResponse {
    public List<DiscountBean> discounts;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        if (object.has("item")) {
            try {
                discounts = (List<DiscountBean>) SPJsonUtil.fromJsonArrayToList(object.optJSONArray("item"), DiscountBean.class);
                // The loop walks the converted list by index. An exception on any coupon ends it,
                // leaving earlier coupons with products and later ones without.
                for (int i = 0; i < discounts.size(); i++) {
                    List<Product> products = (List<Product>) SPJsonUtil.fromJsonArrayToList(discounts.get(i).getGoods_ids(), Product.class);
                    discounts.get(i).setProducts(products);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
