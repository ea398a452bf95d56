/*
 * Reads a return request detail when the result is 1. The "data" object becomes the detail model,
 * its "imgs" array is copied as strings into images, and its "message" array becomes Message
 * models. Both lists are then set on the model.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.Message;
import com.zentezo.lizhimobileshop.model.ReturnDetailModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReturnDetailResponse extends BaseResponse {
    public List<String> images = new ArrayList<String>();
    public List<Message> messages = new ArrayList<Message>();
    public ReturnDetailModel returnDetail;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");

        try{
            if (result == 1 ) {
                if (object.has("data")) {
                    returnDetail = SPJsonUtil.fromJsonToModel(object.optJSONObject("data"), ReturnDetailModel.class);
                    // getJSONArray throws when "imgs" is missing or not an array. The catch prints
                    // it, and neither list is set on the model, though returnDetail is already
                    // filled by then.
                    for (int i = 0; i < object.optJSONObject("data").getJSONArray("imgs").length(); i++) {
                        images.add(object.optJSONObject("data").getJSONArray("imgs").getString(i));
                    }
                    messages = SPJsonUtil.fromJsonArrayToList(object.optJSONObject("data").getJSONArray("message"),Message.class);

                    returnDetail.setImgs(images);
                    returnDetail.setMessage(messages);
                }
            }}catch (Exception e){
            e.printStackTrace();
        }
    }
}
