/*
 * Holds one product review. Four fields take snake_case keys through the pairs below, while
 * username, content and spec_key_name need no pair. The pictures arrive in two steps: imageArray
 * receives the raw array, and images stays null until setImages is given the converted list.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

/**
 * 商品评价 on the product screens. imageArray holds the raw "img" array, which the loader turns
 * into images.
 */
public class GoodsComment implements Model {
    private String username;
    private String headPic;
    private String content;
    private String spec_key_name;
    private String goodsRank;
    private String deliverRank;
    private String addTime;
    /**
     * Handed out as the same array object by getImageArray, so changes made to it by a caller are
     * seen here.
     */
    private JSONArray imageArray;
    private List<String> images;

    public String getUsername() {
        return username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getGoodsRank() {
        return goodsRank;
    }

    public String getDeliverRank() {
        return deliverRank;
    }

    public String getAddTime() {
        return addTime;
    }

    public JSONArray getImageArray() {
        return imageArray;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Pairs of property name and JSON key.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        // Five pairs, read two at a time; renaming a field without changing its entry here leaves
        // it unfilled.
        return new String[]{
                "headPic", "head_pic",
                "goodsRank", "goods_rank",
                "deliverRank", "deliver_rank",
                "addTime", "add_time",
                "imageArray", "img"
        };
    }
}
