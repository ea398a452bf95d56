/*
 * Reads an order list with products when the result is 1: "list" becomes Order models, and each
 * order's raw product array is converted into Product models and stored back on it. size is copied
 * whatever the result.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderProductsListResponse extends BaseResponse {
    public List<Order> orders;
    /**
     * Package-private and replaced for each order, so once parsing ends it holds the list of the
     * last order converted.
     */
    List<Product> products;
    public int size;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.size = object.optInt("size");
        try {

            if(result == 1){
                if (object.has("list")) {
                    this.orders = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("list"), Order.class);

                    for (Order order : orders) {
                        JSONArray jsonArray = order.getProductsArray();
                        // An order without a product array is skipped. A conversion failure is
                        // swallowed silently and setProducts still runs with the current list.
                        if (jsonArray != null){
                            try {
                                products = SPJsonUtil.fromJsonArrayToList(jsonArray,Product.class);
                            } catch (Exception e) {

                            }
                            order.setProducts(products);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
