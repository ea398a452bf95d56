/*
 * Parses a designer's after-sale order list, reading paging values and converting each order's
 * goods_list into Product models attached to that order.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerReturnOrderBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 设计师售后单列表
 */

public class DesignerReturnListResponse extends BaseResponse {
    public List<DesignerReturnOrderBean> returnOrders;
    /**
     * `size` and `page` are read as strings while `count` is read as an int; a missing page or
     * size gives an empty string, not 0.
     */
    public String size;
    public String page;
    public int count;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        page = json.optString("page");
        count = json.optInt("count");
        size = json.optString("size");
        try {
            // A missing "result" key reads as 0, which skips the list, so `returnOrders` stays
            // null.
            if (result == 1 && json.has("back_order_list")) {
                returnOrders = SPJsonUtil.fromJsonArrayToList(json.optJSONArray("back_order_list"), DesignerReturnOrderBean.class);
                // A conversion failure on order i stops the loop, so orders after i keep no
                // products.
                for (int i=0;i<returnOrders.size();i++) {
                    List<Product> products = SPJsonUtil.fromJsonArrayToList(returnOrders.get(i).getGoods_list(), Product.class);
                    returnOrders.get(i).setProducts(products);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
