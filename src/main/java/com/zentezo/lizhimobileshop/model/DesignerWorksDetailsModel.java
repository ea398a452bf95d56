/*
 * Holds the detail view of one work together with its designer's profile and a set of further
 * works. The further works exist in two forms: more, a raw transient JSONArray, and list, a typed
 * List<DesignerWorksMoreModel>. Nothing in this class converts more into list, so code that fills
 * the model must set list itself if readers use getList. The scalar values are strings except
 * collect, which is an int.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class DesignerWorksDetailsModel implements Model {
    private String works_content;
    private String works_name;
    private String collect_count;
    private String click_count;
    private String supplier_id;
    private String cat_name;
    private String head_pic;
    private String designer_name;
    private String designer_type;
    private String province;
    private String introduction;
    /**
     * A primitive int that is 0 until setCollect runs, so an unset value cannot be told from 0.
     */
    private int collect;
    /**
     * Its elements are DesignerWorksMoreModel, each with id, name, image, category and the two
     * counters.
     */
    private List<DesignerWorksMoreModel> list;
    /**
     * Package-private and transient: serialization skips it, and classes in this package can reach
     * it without getMore.
     */
    transient JSONArray more;



    public String getCat_name() {
        return cat_name;
    }

    public String getClick_count() {
        return click_count;
    }

    public int getCollect() {
        return collect;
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

    public String getIntroduction() {
        return introduction;
    }

    public List<DesignerWorksMoreModel> getList() {
        return list;
    }

    public JSONArray getMore() {
        return more;
    }

    public String getProvince() {
        return province;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getWorks_content() {
        return works_content;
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

    public void setCollect(int collect) {
        this.collect = collect;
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

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Stores the reference given; the caller's list and this model share the same contents
     * afterwards.
     */
    public void setList(List<DesignerWorksMoreModel> list) {
        this.list = list;
    }

    public void setMore(JSONArray more) {
        this.more = more;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setWorks_content(String works_content) {
        this.works_content = works_content;
    }

    public void setWorks_name(String works_name) {
        this.works_name = works_name;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
