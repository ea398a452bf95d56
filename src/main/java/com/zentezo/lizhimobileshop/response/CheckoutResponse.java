/*
 * Reads a cart checkout reply into totals, the selected cart ids, an address and a list of shop
 * groups, each with its own product list. The scalar fields are copied first regardless of the
 * result, and the nested parts are parsed only when the result is 1. Each ShopCar's raw product
 * array is turned into ShopProduct models and attached back with setList, so every shop holds the
 * products that belong to it.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutResponse extends BaseResponse{
    public String allPrice;  //总计
    /**
     * Holds the cart ids as the single string the server sends under "cart_ids".
     */
    public String cartIds;
    public String subtotal;  //商品总价
    public String allNumber;

    public ConsigneeAddress address;
    public List<ShopCar> shopCars;
    /**
     * The loop reassigns this for each shop, so afterwards it refers to the list built for the
     * last shop processed.
     */
    public List<ShopProduct> shopProducts;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        this.allPrice = object.optString("allprice");
        this.cartIds  = object.optString("cart_ids");
        this.subtotal = object.optString("subtotal");
        this.allNumber = object.optString("all_number");

        try {
            if (this.result == 1){
                // A non-object "address" such as null is skipped, so "good_list" is still read.
                if (object.optJSONObject("address") != null) {
                    this.address = SPJsonUtil.fromJsonToModel(object.optJSONObject("address"),ConsigneeAddress.class);
                }

                if (object.has("good_list")) {
                    // A conversion failure here jumps to the outer catch, leaving shopCars null
                    // and no shop lists set.
                    this.shopCars = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("good_list"),ShopCar.class);

                    for (ShopCar shop : shopCars) {
                        JSONArray jsonArray = shop.getSubShopProductArray();
                        // A null product array skips that shop and leaves its list unset.
                        if (jsonArray != null){
                            try {
                                // An exception here is swallowed without printing, and setList
                                // below still runs.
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
