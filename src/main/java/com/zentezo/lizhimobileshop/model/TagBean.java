package com.zentezo.lizhimobileshop.model;

import java.util.List;

/**
 * 规格标签: one option of a goods spec with its stock and price. In a two-level spec the first
 * level holds the second one in tagBean.
 */
public class TagBean {
    private String spec_id;
    private String title;
    /**
     * An int defaults to 0, so an option never given an amount looks sold out.
     */
    private int amount;
    /**
     * A boxed Double stays null until setPrice is called; unboxing it before then throws.
     */
    private Double price;
    private List<TagBean> tagBean;

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public List<TagBean> getTagBean() {
        return tagBean;
    }

    public void setTagBean(List<TagBean> tagBean) {
        this.tagBean = tagBean;
    }
}
