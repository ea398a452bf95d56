/*
 * Holds one comment on a work, identified by comment_id and linked to the work by works_id, with
 * its author, text and time. Both counts are strings, so they must be parsed before any arithmetic
 * or comparison.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 作品评论. comment_count is the number of replies, collect_count the number of likes.
 */
public class DesignerWorksCommentModel implements Model {
    private String comment_id;
    private String works_id;
    private String user_id;
    private String user_name;
    private String head_pic;
    private String content;
    private String time;
    private String collect_count;
    private String comment_count;

    public String getComment_id() {
        return comment_id;
    }

    public String getWorks_id() {
        return works_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Empty pairs: every key equals the field name, comment_count included.
        return new String[0];
    }
}
