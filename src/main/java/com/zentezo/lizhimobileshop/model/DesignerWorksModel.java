/*
 * Holds one work in a flat row that also includes its designer's details: work id, name, image,
 * category and counters, plus supplier id, picture, designer name, type and province. All eleven
 * fields are strings held and returned unchanged. Compared with DesignerWorksDetailsModel it adds
 * works_id and works_img, and has no introduction, collect flag or further-works list.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerWorksModel implements Model {
    private String works_id;
    private String works_name;
    private String works_img;
    private String cat_name;
    /**
     * Counters are text; parse them before doing arithmetic or numeric sorting.
     */
    private String collect_count;
    private String click_count;
    /**
     * Links the work to its designer's record; nothing here checks that the id exists or matches
     * the other designer fields.
     */
    private String supplier_id;
    private String head_pic;
    private String designer_name;
    private String designer_type;
    private String province;

    public String getCat_name() {
        return cat_name;
    }

    public String getClick_count() {
        return click_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public String getDesigner_type() {
        return designer_type;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getProvince() {
        return province;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getWorks_id() {
        return works_id;
    }

    public String getWorks_img() {
        return works_img;
    }

    public String getWorks_name() {
        return works_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public void setDesigner_type(String designer_type) {
        this.designer_type = designer_type;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public void setWorks_img(String works_img) {
        this.works_img = works_img;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new empty array on every call.
        return new String[0];
    }
}
