/*
 * Holds a parent comment and its list of reply comments for a Model. The accessor names
 * (getComments, getParent_comment) differ from the field names they read and write
 * (commentsModelList, parentCommentsModel).
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class DesignerWorksSecondCommentModel implements Model {
    /**
     * Separate from commentsModelList: getComments returns the typed list, not this transient
     * JSONArray, which has no accessor in this class.
     */
    transient JSONArray comments;
    private List<CommentsModel> commentsModelList;

    private ParentCommentsModel parentCommentsModel;

    public List<CommentsModel> getComments() {
        return commentsModelList;
    }

    public ParentCommentsModel getParent_comment() {
        return parentCommentsModel;
    }

    public void setComments(List<CommentsModel> commentsModelList) {
        this.commentsModelList = commentsModelList;
    }

    public void setParent_comment(ParentCommentsModel parentCommentsModel) {
        this.parentCommentsModel = parentCommentsModel;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
