/*
 * Holds one banner entry's advertising fields as strings, with a typed product list and a raw JSON
 * array kept side by side. Nothing here derives one from the other, so each is filled through its
 * own setter, and each getter returns the stored reference unchanged.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class SortBanner implements Model {

	private String ad_name;
	private String ad_link;
	private String ad_type;
	private String image;
	private String act_id;
	private String cid;
	private String minus;
    /**
     * Typed products, stored separately from the raw list array.
     */
    private List<Product> productCategory;
    /**
     * Package-visible and transient, so any serialization that honours the modifier skips this raw
     * array while the other fields stay in.
     */
    transient JSONArray list;

    public String getAct_id() {
		return act_id;
	}
	public String getAd_link() {
		return ad_link;
	}
	public String getAd_name() {
		return ad_name;
	}
	public String getAd_type() {
		return ad_type;
	}
	public String getCid() {
		return cid;
	}
	public String getImage() {
		return image;
	}
	public JSONArray getList() {
		return list;
	}
	public String getMinus() {
		return minus;
	}
	public List<Product> getProductCategory() {
		return productCategory;
	}
	@Override
	public String[] replaceKeyFromPropertyName() {
		return new String[] {};
	}
	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}
	public void setAd_link(String ad_link) {
		this.ad_link = ad_link;
	}
	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setList(JSONArray list) {
		this.list = list;
	}
	public void setMinus(String minus) {
		this.minus = minus;
	}
	public void setProductCategory(List<Product> productCategory) {
		this.productCategory = productCategory;
	}


}
