package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

/**
 * A goods item of an order to review. comments is the raw array; the response turns it into
 * commentsList. is_comment is "1" once a first review exists and "2" once it has been added to.
 */
public class AddEvaluatOrderListModel implements Model {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String spec_key_name;
    private String is_comment;
    /**
     * The raw array as received. Read the converted comments through commentsList.
     */
    private JSONArray comments;
    /**
     * Null until the response calls setCommentsList.
     */
    private List<CommentsBean> commentsList;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public JSONArray getComments() {
        return comments;
    }

    public List<CommentsBean> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentsBean> commentsList) {
        this.commentsList = commentsList;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
