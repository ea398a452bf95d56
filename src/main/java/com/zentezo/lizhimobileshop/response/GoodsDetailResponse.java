/*
 * Parses a product detail reply when the result is 1. The "goods" object becomes the detail model,
 * and its raw arrays for images, comments, specifications and service notes are converted; all
 * except the services are written back into that model. Images become plain strings. Comments and
 * specifications become model lists set on goods, and each specification's value array becomes its
 * own sort list. Any exception is printed and stops the remaining steps, so the lists not yet
 * reached keep their earlier values.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Comment;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.Service;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.Specifications;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailResponse extends BaseResponse {
    /**
     * Starts empty, is filled in place, and is then handed to goods with setImage.
     */
    public List<String> images = new ArrayList<String>();
    public List<Sort> sortList;
    public List<Comment> comments = new ArrayList<Comment>();
    public List<Service> services;
    public List<Specifications> specifications = new ArrayList<Specifications>();
    public PriductDetailModel goods;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");
        try{
        if (result == 1 ) {
            if (object.has("goods")) {
                goods = SPJsonUtil.fromJsonToModel(object.optJSONObject("goods"), PriductDetailModel.class);

                JSONArray jsonArrayImages = goods.getImagesArray();
                JSONArray jsonArrayComments = goods.getCommentsArray();
                JSONArray jsonArraySpecifications = goods.getPro_listArray();
                JSONArray jsonArrayServices = goods.getService_note();

                for (int i = 0; i < jsonArrayImages.length(); i++) {
                    // A non-string entry throws ClassCastException, which the outer catch prints,
                    // and parsing ends there.
                    String image = (String) jsonArrayImages.opt(i);
                    images.add(image);
                }
                goods.setImage(images);

                comments = SPJsonUtil.fromJsonArrayToList(jsonArrayComments,Comment.class);
                goods.setComments(comments);

                // Service notes are kept only on this response and are never set on goods.
                services = SPJsonUtil.fromJsonArrayToList(jsonArrayServices, Service.class);

                specifications = SPJsonUtil.fromJsonArrayToList(jsonArraySpecifications,Specifications.class);
                for(int i = 0; i < specifications.size(); i ++){
                    // sortList is reassigned for each specification, so after the loop it refers
                    // to the last specification's list.
                    sortList = SPJsonUtil.fromJsonArrayToList(specifications.get(i).getValue(), Sort.class);
                    specifications.get(i).setSortList(sortList);
                }
                goods.setPro_list(specifications);
            }
        }}catch (Exception e){
            e.printStackTrace();
        }
    }
}
