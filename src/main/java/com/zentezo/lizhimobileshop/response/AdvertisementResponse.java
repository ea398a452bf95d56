/*
 * Reads an advertisement reply: the status code and message are always copied, and the "ad_data"
 * array is turned into a list of ad models only when that key is present.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.AdvertisemntModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONObject;

public class AdvertisementResponse extends BaseResponse{
    public List<AdvertisemntModel> advertisements;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        this.info = object.optString("info");

        if (object.has("ad_data")) {
            try {
                // A conversion failure is printed and leaves advertisements null, as it also is
                // when "ad_data" is absent.
                this.advertisements = SPJsonUtil.fromJsonArrayToList(object.optJSONArray("ad_data") ,AdvertisemntModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
