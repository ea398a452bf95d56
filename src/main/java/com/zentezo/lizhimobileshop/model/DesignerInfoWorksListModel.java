/*
 * Describes one work in a designer's works list: id, name, image, category name and two counters,
 * all kept as strings. It carries the same six fields as DesignerWorkModel and
 * DesignerWorksMoreModel but implements Model and not Serializable.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerInfoWorksListModel implements Model {
    private String works_id;
    private String works_name;
    private String works_img;
    private String cat_name;
    /**
     * The counters are strings, so numeric sorting or arithmetic requires parsing, and a
     * non-numeric value would throw at that point rather than here.
     */
    private String collect_count;
    private String click_count;

    public String getWorks_id() {
        return works_id;
    }

    public String getWorks_name() {
        return works_name;
    }

    public String getWorks_img() {
        return works_img;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getClick_count() {
        return click_count;
    }

    public void setWorks_id(String works_id) {
        this.works_id = works_id;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    public void setWorks_img(String works_img) {
        this.works_img = works_img;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new empty array on every call; no renamed keys are declared.
        return new String[0];
    }
}
