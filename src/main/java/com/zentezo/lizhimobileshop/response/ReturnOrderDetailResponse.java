/*
 * Parses one after-sale order: it converts order_info into a DesignerReturnOrderBean, turns its
 * goods_list into Product models and its image array into strings, and attaches both lists to the
 * order.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerReturnOrderBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后订单详情
 */

public class ReturnOrderDetailResponse extends BaseResponse {
    public DesignerReturnOrderBean returnOrder;
    public  List<Product> products;
    /**
     * Created with the object, so it is empty rather than null when the reply has no order_info.
     * Entries are appended without clearing, so parsing twice on one instance adds the images
     * again.
     */
    public List<String> images = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        result = json.optInt("result");
        info = json.optString("info");
        try {
            if (result == 1 && json.has("order_info")) {
                returnOrder = SPJsonUtil.fromJsonToModel(json.getJSONObject("order_info"), DesignerReturnOrderBean.class);
                products = SPJsonUtil.fromJsonArrayToList(returnOrder.getGoods_list(), Product.class);
                JSONArray jsonArray = returnOrder.getImgs();
                // A null image array throws here, after `products` is set but before `setProducts`
                // and `setImages` are called, so the order is left without either list.
                for (int i=0;i<jsonArray.length();i++) {
                    images.add(jsonArray.getString(i));
                }
                returnOrder.setProducts(products);
                returnOrder.setImages(images);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
