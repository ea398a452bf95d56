/*
 * Groups a guide entry's id, name, image and a list of CateListEntity entries behind plain
 * accessors. It is Serializable but does not implement Model, so it offers no rename array.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

public class GuideBean implements Serializable {
    /**
     * The getter returns this stored list itself, not a copy.
     */
    private List<CateListEntity> cate_list;
    private String g_id;
    private String image;
    private String name;

    public List<CateListEntity> getCate_list() {
        return this.cate_list;
    }

    public String getG_id() {
        return this.g_id;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public void setCate_list(List<CateListEntity> cate_list) {
        this.cate_list = cate_list;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
