/*
 * Reads an order list reply and builds each order's products by hand instead of through the JSON
 * converter. The orders come from the "list" array when the result is 1. For every order, each
 * entry of its product array is copied field by field into a new Product, which also gets that
 * order's status code and id. A fresh list is built for each order, so no two orders share a
 * product list.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResponse extends BaseResponse{
    public List<Order> orders;
    /**
     * A package-private scratch list that is replaced for each order; after parsing it is the last
     * order's list.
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
                        // A new list is made per order; reusing one list would give every order
                        // the same products.
                        products = new ArrayList<Product>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry is cast to JSONObject. A non-object entry throws, and the
                            // outer catch prints it and stops the orders that remain.
                            JSONObject tempjsonObject = (JSONObject) jsonArray.opt(i);
                            Product product = new Product();
                            product.businessID = tempjsonObject.optString("supplier_id");
                            product.goodsName = tempjsonObject.optString("goods_name");
                            product.goodsID = tempjsonObject.optString("goods_id");
                            product.goodsPrice = tempjsonObject.optString("goods_price");
                            product.goodsSN = tempjsonObject.optString("goods_sn");
                            product.goodsNum = tempjsonObject.optString("goods_num");
                            product.imageThumlUrl = tempjsonObject.optString("original_img");
                            product.marketPrice = tempjsonObject.optString("market_price");
                            // This reads the same "goods_price" key as goodsPrice, so both fields
                            // hold one value.
                            product.memberGoodsPrice = tempjsonObject.optString("goods_price");
                            product.specKey = tempjsonObject.optString("spec_key");
                            product.specKeyName = tempjsonObject.optString("spec_key_name");

                            // Each product is stamped with the status code and id of the order it
                            // came from.
                            product.orderStatusCode = order.getOrderStatus();
                            product.orderID = order.getOrderID();

                            products.add(product);
                        }
                        order.setProducts(products);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
