/*
 * Reads result, info and a titles array from a reply object into public fields, turning each array
 * entry into a string.
 */
package com.zentezo.lizhimobileshop.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索热门标题: the hot titles offered as tags on the old search screen.
 */
public class TitleListResponse extends BaseResponse {
    /**
     * Starts empty, never null; parseJson appends, so a second call on the same object adds the
     * titles again.
     */
    public List<String> titles = new ArrayList<String>();

    @Override
    public void parseJson(JSONObject object) {
        // result is 0 when the key is missing.
        result = object.optInt("result");
        info = object.optString("info");
        // optJSONArray gives null when titles is absent or not an array, leaving the list as it
        // was.
        JSONArray array = object.optJSONArray("titles");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // For titles ["a", "b"] this adds two entries in array order.
                titles.add(array.optString(i));
            }
        }
    }
}
