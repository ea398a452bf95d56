/*
 * Reads result, info and the "collect" count string from a collect reply.
 */
package com.zentezo.lizhimobileshop.response;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectResponse extends BaseResponse {
    //收藏数
    public String collect;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        try {
            // getString throws when the key is absent, and collect then keeps its prior value.
            collect = object.getString("collect");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
