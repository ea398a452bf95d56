/*
 * Reads a keyword suggestion reply, appending each entry of the "keywords" array to keywords as a
 * string.
 */
package com.zentezo.lizhimobileshop.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchKeywordsResponse extends BaseResponse {
    public List<String> keywords = new ArrayList<String>();
    @Override
    public void parseJson(JSONObject object) {
        result = object.optInt("result");
        info = object.optString("info");

        if (object.has("keywords")){
            try {
                JSONArray array =  object.getJSONArray("keywords");
                // A failure partway through is printed, and the keywords added before it stay in
                // the list.
                for (int i = 0; i < array.length(); i ++){
                    keywords.add(array.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
