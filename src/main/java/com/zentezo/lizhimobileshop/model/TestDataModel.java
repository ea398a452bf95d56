/*
 * Holds sample data for one designer card, with text fields as strings and two images as ImageView
 * references. Each setter stores its argument as given and each getter returns it, so no copying,
 * formatting or parsing happens here.
 */
package com.zentezo.lizhimobileshop.model;

import android.widget.ImageView;

public class TestDataModel implements Model {
    /**
     * Stores a view rather than image data, so the caller passes in an existing ImageView and the
     * model keeps a reference to it.
     */
    private ImageView designer_head_mimgv;          //设计师头像
    /**
     * The count is kept as a String and must be parsed before any arithmetic.
     */
    private String user_collection_num_tv;          //用户收藏
    /**
     * Like the collection count, this is text and not a number.
     */
    private String user_browse_num_tv;              //用户浏览
    private String designerName;                    //设计师名字
    private String address;                         //设计师地址
    private String goodat;                          //设计师擅长
    private String desigenrStyle;                   //设计师作品风格
    /**
     * Like the head image, this is a view reference rather than a URL or bitmap.
     */
    private ImageView designer_works_img;           //设计师作品图片
    private String worksName;                       //设计师作品名字


    public String getAddress() {
        return address;
    }

    public String getDesigenrStyle() {
        return desigenrStyle;
    }

    public String getDesignerName() {
        return designerName;
    }

    public ImageView getDesigner_head_mimgv() {
        return designer_head_mimgv;
    }

    public ImageView getDesigner_works_img() {
        return designer_works_img;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getUser_browse_num_tv() {
        return user_browse_num_tv;
    }

    public String getUser_collection_num_tv() {
        return user_collection_num_tv;
    }

    public String getWorksName() {
        return worksName;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new zero-length array on each call.
        return new String[0];
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesigenrStyle(String desigenrStyle) {
        this.desigenrStyle = desigenrStyle;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public void setDesigner_head_mimgv(ImageView designer_head_mimgv) {
        // Replaces the stored view reference and leaves the previous view untouched.
        this.designer_head_mimgv = designer_head_mimgv;
    }

    public void setDesigner_works_img(ImageView designer_works_img) {
        this.designer_works_img = designer_works_img;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public void setUser_browse_num_tv(String user_browse_num_tv) {
        this.user_browse_num_tv = user_browse_num_tv;
    }

    public void setUser_collection_num_tv(String user_collection_num_tv) {
        this.user_collection_num_tv = user_collection_num_tv;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }
}
