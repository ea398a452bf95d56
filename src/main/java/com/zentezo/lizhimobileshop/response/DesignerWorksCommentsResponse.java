/*
 * Parses a page of work comments. Count, page, result and size are read unconditionally, and the
 * comments array becomes DesignerWorksCommentModel objects only when result is 1.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.DesignerWorksCommentModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作品评论的response
 */

public class DesignerWorksCommentsResponse extends BaseResponse {
    public List<DesignerWorksCommentModel> comments;
    public int count;
    public int page;
    public int size;

    @Override
    public void parseJson(JSONObject object) {
        count = object.optInt("count");
        page = object.optInt("page");
        this.result = object.optInt("result");
        size = object.optInt("size");
        try {
            if (result == 1) {
                // A missing comments key throws here; the catch prints it and comments keeps its
                // prior value, while the paging fields are already set.
                JSONArray commentsJson = object.getJSONArray("comments");
                if (commentsJson != null) {
                    comments = SPJsonUtil.fromJsonArrayToList(commentsJson, DesignerWorksCommentModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
