/*
 * Parses an order detail reply when the result is 1. The "order" object becomes the detail model,
 * and its business product array becomes a list of shop groups that is set back on the order. Each
 * shop's product array then becomes its own ShopProduct list. Any exception outside the inner try
 * is printed and ends parsing.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.OrderDetail;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailResponse2 extends BaseResponse{
    public OrderDetail orderDetail;
    public List<ShopCar> shopCars;
    /**
     * After parsing, this refers to the product list of the last shop that had one.
     */
    public List<ShopProduct> shopProducts;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        try {

            if(result == 1){
                if (object.has("order")) {
                    this.orderDetail = SPJsonUtil.fromJsonToModel(object.getJSONObject("order"),OrderDetail.class);
                    this.shopCars = SPJsonUtil.fromJsonArrayToList(orderDetail.getBussnesShopProductArray(),ShopCar.class);
                    orderDetail.setGoods_list(shopCars);

                    for (ShopCar shop : shopCars) {
                        JSONArray jsonArray = shop.getSubShopProductArray();
                        // Shops without a product array get no list. A failed conversion is
                        // dropped silently and setList still runs.
                        if (jsonArray != null){
                            try {
                                shopProducts = SPJsonUtil.fromJsonArrayToList(jsonArray,ShopProduct.class);
                            } catch (Exception e) {

                            }
                            shop.setList(shopProducts);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
