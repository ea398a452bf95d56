/*
 * Parses a shopping-cart reply into cars, meaning ShopCar groups, each holding its own ShopProduct
 * list. The outer list is converted only when result is 1 and cart_list exists. Each car's raw
 * product array is then converted and attached to that car.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车响应
 */

public class CartResponse extends BaseResponse {

    public List<ShopProduct> productList;

    public List<ShopCar> carList;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.info = obj.optString("info");
        try {
            if (result == 1) {
                if (obj.has("cart_list")) {
                    JSONArray cartCarListArray = obj.optJSONArray("cart_list");
                    carList = SPJsonUtil.fromJsonArrayToList(cartCarListArray, ShopCar.class);
                    // Each car supplies its own nested array, and the products built from it are
                    // handed back to that same car via setList; the productList field ends up
                    // holding the last car's list.
                    for (ShopCar car : carList) {
                        JSONArray productsArray = car.getSubShopProductArray();
                        if (productsArray != null) {
                            try {
                                // An exception here is swallowed without printing, and setList
                                // still runs with whatever productList holds.
                                productList = SPJsonUtil.fromJsonArrayToList(productsArray, ShopProduct.class);
                            } catch (Exception e) {
                            }
                            car.setList(productList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
