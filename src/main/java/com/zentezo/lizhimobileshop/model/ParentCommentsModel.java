/*
 * Holds one comment's id, author id, author name, avatar, text, time and collect count as strings,
 * readable only through getters; the class has no setters or constructor that takes values.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * The comment that the replies on the second-level comment screen answer.
 */
public class ParentCommentsModel implements Model {
    private String comment_id;
    private String user_id;
    private String user_name;
    private String head_pic;
    private String content;
    private String time;
    private String collect_count;

    public String getComment_id() {
        return comment_id;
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

    @Override
    public String[] replaceKeyFromPropertyName() {
        // An empty array means no property is given a different key.
        return new String[0];
    }
}
