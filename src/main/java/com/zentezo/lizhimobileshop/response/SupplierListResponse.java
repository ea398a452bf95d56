/*
 * Parses a paged supplier list. The paging numbers are read as ints, defaulting to 0. The
 * supplier_list array becomes ShopBean objects.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.ShopBean;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家列表响应
 */
public class SupplierListResponse extends BaseResponse {

    //返回总记录数
    public int count;
    //页数
    public int page;
    //每页条数
    public int size;
    //商家列表
    public List<ShopBean> supplierList;

    @Override
    public void parseJson(JSONObject obj) {
        this.result = obj.optInt("result");
        this.count = obj.optInt("count");
        this.page = obj.optInt("page");
        this.size = obj.optInt("size");
        try {
            if (obj != null) {
                // getJSONArray throws when supplier_list is missing or not an array; the exception
                // is printed and supplierList stays null.
                JSONArray listArray = obj.getJSONArray("supplier_list");
                supplierList = SPJsonUtil.fromJsonArrayToList(listArray, ShopBean.class);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
