/*
 * Parses a designer's order list. Each order's raw goods array is converted to Product models and
 * attached to that order, so callers get orders that already carry their products.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerOrderBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DesignerOrderListResponse extends BaseResponse {
    public List<DesignerOrderBean> orders;
    /**
     * Reused for every order, so after parsing it holds the last converted order's products.
     */
    List<Product> products;
    public int size;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        size = json.optInt("size");
        try {
            if (result == 1 && json.has("list")) {
                orders = SPJsonUtil.fromJsonArrayToList(json.optJSONArray("list"), DesignerOrderBean.class);
                // If one order's conversion throws, the loop stops there; earlier orders keep
                // their products and later ones get none.
                for (DesignerOrderBean order : orders) {
                    products =  SPJsonUtil.fromJsonArrayToList(order.getGoods(),Product.class);
                    order.setProducts(products);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
