/*
 * Holds a designer's profile for display: picture, name, type, introduction and supplier id as
 * strings, plus an int collect value. It is a Model with plain getters and setters that neither
 * check nor convert values.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerInfoAndWorksModel implements Model {
    private String head_pic;
    private String designer_name;
    private String designer_type;
    private String introduction;
    private String supplier_id;
    /**
     * A primitive int, so it reads 0 rather than null until setCollect is called; a missing value
     * therefore cannot be told apart from an explicit 0.
     */
    private int collect;

    public int getCollect() {
        return collect;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getDesigner_name() {
        return designer_name;
    }

    public String getDesigner_type() {
        return designer_type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public void setDesigner_name(String designer_name) {
        this.designer_name = designer_name;
    }

    public void setDesigner_type(String designer_type) {
        this.designer_type = designer_type;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns a new empty array, declaring no property-to-key entries.
        return new String[0];
    }
}
