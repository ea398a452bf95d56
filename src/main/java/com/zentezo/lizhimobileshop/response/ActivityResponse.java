/*
 * Parses a special-event reply: scalar fields first, then the optional goods list and ad banners.
 * Both lists are built through SPJsonUtil into model objects. Each list is converted in its own
 * try block. A bad goods list therefore does not stop the banners from being read. A list whose
 * key is absent stays null.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Banner;
import com.zentezo.lizhimobileshop.model.Product;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专场响应类
 */

public class ActivityResponse extends BaseResponse {

    public String startTime;
    public String endTime;
    public String page;
    public int count;
    public String actName;

    public List<Product> products;
    public List<Banner> banners;

    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        // The start and end times and the page are kept as the raw strings sent; only count is
        // parsed as a number, and a missing count is 0.
        this.startTime = jsonObject.optString("start_time");
        this.endTime = jsonObject.optString("end_time");
        this.count = jsonObject.optInt("count");
        this.page = jsonObject.optString("page");
        this.actName = jsonObject.optString("act_name");
        //商品列表
        if (jsonObject.has("list")) {
            // A failed conversion is printed and leaves products null, and parsing still goes on
            // to the ads block.
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                this.products = SPJsonUtil.fromJsonArrayToList(jsonArray, Product.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //广告
        if (jsonObject.has("ads")) {
            try{
                JSONArray jsonArray = jsonObject.getJSONArray("ads");
                this.banners = SPJsonUtil.fromJsonArrayToList(jsonArray,Banner.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
