/*
 * Carries one designer-work search result: category, click and collect counts, designer name and
 * avatar, province, and the work's id, image and name, all as strings. Each accessor only reads or
 * writes its own field, and replaceKeyFromPropertyName returns an empty array.
 */
package com.zentezo.lizhimobileshop.model;

public class SearchDesingerWorksModel implements Model {

	private String cat_name;
	/**
	 * Click and collect counts are text. Sorting or adding them needs parsing first: "10" sorts
	 * before "9" as a string, and Integer.parseInt throws on null or non-numeric text.
	 */
	private String click_count;
	private String collect_count;
	private String designer_name;
	private String head_pic;
	private String province;
	/**
	 * The work id is a string, so match it with equals and not ==.
	 */
	private String works_id;
	private String works_img;
	private String works_name;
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
	public String getHead_pic() {
		return head_pic;
	}
	public String getProvince() {
		return province;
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
	@Override
	public String[] replaceKeyFromPropertyName() {
		// Returns a fresh empty array on each call and never null.
		return new String[0];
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
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public void setProvince(String province) {
		this.province = province;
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

}
