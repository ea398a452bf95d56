/*
 * Holds the flat string fields of one entry: the same advertising fields as SortBanner except
 * ad_name, plus catename and type, with no lists or JSON. Each accessor reads or writes one field
 * directly, so values stay exactly as set, null included.
 */
package com.zentezo.lizhimobileshop.model;

public class SortHome implements Model {
	private String ad_link;
	private String ad_type;
	private String image;
	private String act_id;
	private String cid;
	private String minus;		
	private String catename;
	private String type;
	
	public String getAct_id() {
		return act_id;
	}
	public String getAd_link() {
		return ad_link;
	}
	public String getAd_type() {
		return ad_type;
	}
	public String getCatename() {
		return catename;
	}
	public String getCid() {
		return cid;
	}
	public String getImage() {
		return image;
	}
	public String getMinus() {
		return minus;
	}
	public String getType() {
		return type;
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
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public void setCatename(String catename) {
		this.catename = catename;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setMinus(String minus) {
		this.minus = minus;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
