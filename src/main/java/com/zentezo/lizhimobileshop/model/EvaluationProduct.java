/*
 * Collects what one product evaluation carries: goods id, order id, written content, an image
 * string and a list of selected paths. Unlike most classes in this package, it implements neither
 * Model nor Serializable, so it has no rename array.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

public class EvaluationProduct {
    private String goods_id;
    /**
     * Kept by reference; the getter hands back the caller's own list, which is null until the
     * setter runs.
     */
    private List<String> goods_id_SelectPath;
    private String goods_id_content;
    private String image;
    private String order_id;

    public String getGoods_id() {
        return this.goods_id;
    }

    public List<String> getGoods_id_SelectPath() {
        return this.goods_id_SelectPath;
    }

    public String getGoods_id_content() {
        return this.goods_id_content;
    }

    public String getImage() {
        return this.image;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_id_SelectPath(List<String> goods_id_SelectPath) {
        this.goods_id_SelectPath = goods_id_SelectPath;
    }

    public void setGoods_id_content(String goods_id_content) {
        this.goods_id_content = goods_id_content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
