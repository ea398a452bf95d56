/*
 * Parses a page of comments. The paging numbers and result are read first; then, only when result
 * is 1, the parent_comment object and the comments array are converted into models.
 */
package com.zentezo.lizhimobileshop.response;

import com.zentezo.lizhimobileshop.model.CommentsModel;
import com.zentezo.lizhimobileshop.model.ParentCommentsModel;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价列表
 */
public class CommentsResponse extends BaseResponse {
    public ParentCommentsModel parentComment;
    public List<CommentsModel> comments;
    public int size;
    public int page;
    public int count;

    @Override
    public void parseJson(JSONObject object) {
        this.result = object.optInt("result");
        info = object.optString("info");
        // optInt yields 0 for any missing paging field.
        size = object.optInt("size");
        page = object.optInt("page");
        count = object.optInt("count");
        try {
            if (result == 1) {
                // getJSONObject throws when parent_comment is missing, and because both reads
                // share one try, the comments array is then skipped too.
                JSONObject parentCommentJson = object.getJSONObject("parent_comment");
                parentComment = SPJsonUtil.fromJsonToModel(parentCommentJson, ParentCommentsModel.class);
                JSONArray commentsList = object.getJSONArray("comments");
                if (commentsList != null) {
                    comments = SPJsonUtil.fromJsonArrayToList(object.getJSONArray("comments"), CommentsModel.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
