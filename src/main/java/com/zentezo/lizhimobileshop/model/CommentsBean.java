package com.zentezo.lizhimobileshop.model;

import java.util.List;

/**
 * A review of an order's goods. img is filled by the response from the "img" array; an empty
 * bean stands for the review still to be written.
 */
public class CommentsBean implements Model {
    private String content;
    private String add_time;
    private String deliver_rank;
    /**
     * Stays null until setImg is called, so code reading an unwritten review's bean must allow for
     * null.
     */
    private List<String> img;

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getDeliver_rank() {
        return deliver_rank;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // No pairs: every field keeps its own key.
        return new String[0];
    }
}
