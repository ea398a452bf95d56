/*
 * Parses an order detail into an OrderDetail model. The order's raw store groups are converted
 * into ShopCar entries and written back onto the order, and each store's raw product array is
 * converted into ShopProduct items on that store.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.OrderDetail;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailResponse extends BaseResponse {
    public  OrderDetail order;
    public List<ShopCar> shopCars;
    public List<ShopProduct> shopProducts;

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        try {
            if (result == 1 && json.has("order")) {
                order = SPJsonUtil.fromJsonToModel(json.getJSONObject("order"), OrderDetail.class);
                // The converted store list replaces the order's goods list, so callers read
                // structured stores from the order itself.
                shopCars = SPJsonUtil.fromJsonArrayToList(order.getBussnesShopProductArray(), ShopCar.class);
                order.setGoods_list(shopCars);
                for (ShopCar car:shopCars) {
                    JSONArray productArray = car.getSubShopProductArray();
                    // Stores without a product array are skipped and keep whatever list they were
                    // parsed with.
                    if (productArray != null) {
                        try {
                            // If this throws, the failure is ignored and `shopProducts` keeps its
                            // previous value, the previous store's list or null for the first
                            // store, and that value is what `setList` receives.
                            shopProducts = SPJsonUtil.fromJsonArrayToList(productArray, ShopProduct.class);
                        } catch (Exception ex) {
                        }
                        car.setList(shopProducts);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
