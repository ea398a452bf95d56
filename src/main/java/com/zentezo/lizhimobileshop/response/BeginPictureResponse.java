/*
 * Reads the result, the info text and the ad_data array into a list of BeginPictureModel objects.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.BeginPictureModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeginPictureResponse extends BaseResponse {


    public List<BeginPictureModel> beginPictures;
    @Override
    public void parseJson(JSONObject jsonObject) {
        this.result = jsonObject.optInt("result");
        this.info = jsonObject.optString("info");
        JSONArray imgsArray = jsonObject.optJSONArray("ad_data");
        // optJSONArray returns null when ad_data is missing or is not an array; any conversion
        // exception is printed and leaves beginPictures unset.
        try {
            beginPictures = SPJsonUtil.fromJsonArrayToList(imgsArray,BeginPictureModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
