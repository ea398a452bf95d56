/*
 * Parses an order list. Each order's raw product array is then turned by hand into Product
 * objects, which are attached back to their order. Product objects are built field by field rather
 * than through SPJsonUtil. This lets each product also carry its order's status code and order ID.
 * The work happens only when result is 1 and list exists. Any exception stops the remaining orders
 * and is printed.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取订单列表响应
 */

public class OrderListResponse2 extends BaseResponse {

    public int size;
    public List<Order> orders;

    /**
     * Reassigned for each order; after parsing it refers to the last order's products.
     */
    List<Product> products;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");

        this.size = obj.optInt("size");
        try {
            if (result == 1) {
                if (obj.has("list")) {
                    JSONArray orderArray = obj.optJSONArray("list");
                    orders = SPJsonUtil.fromJsonArrayToList(orderArray, Order.class);
                    for (Order order : orders) {

                        JSONArray productsArray = order.getProductsArray();
                        // A fresh list per order ensures no two orders share product entries.
                        products = new ArrayList<Product>();
                        for (int i = 0; i < productsArray.length(); i++) {
                            // opt returns an Object; an element that is not a JSON object throws
                            // here, and the outer catch then ends parsing of all remaining orders.
                            JSONObject productObj = (JSONObject) productsArray.opt(i);
                            Product product = new Product();
                            product.businessID = productObj.optString("supplier_id");
                            product.goodsName = productObj.optString("goods_name");
                            product.goodsID = productObj.optString("goods_id");
                            // goods_price fills both goodsPrice and memberGoodsPrice, so the two
                            // fields always match for order items.
                            product.goodsPrice = productObj.optString("goods_price");
                            product.goodsSN = productObj.optString("goods_sn");
                            product.goodsNum = productObj.optString("goods_num");
                            // The original_img value is stored in imageThumlUrl.
                            product.imageThumlUrl = productObj.optString("original_img");
                            product.marketPrice = productObj.optString("market_price");
                            product.memberGoodsPrice = productObj.optString("goods_price");
                            product.specKey = productObj.optString("spec_key");
                            product.specKeyName = productObj.optString("spec_key_name");
                            // 订单状态码和订单号
                            product.orderStatusCode = order.getOrderStatus();
                            product.orderID = order.getOrderID();
                            products.add(product);
                        }
                        // Attaching after the inner loop means an order's products are set only if
                        // every item in it converted.
                        order.setProducts(products);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
