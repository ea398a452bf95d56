/*
 * Holds one seller's shop profile as strings: ad image, add time, address and its id, collection
 * count, contact, introduction, collection flag, logo, two phone fields, bond, and supplier id and
 * name. It implements both Model and Serializable, so an instance can be passed wherever either
 * type is expected. No field is validated or derived, and replaceKeyFromPropertyName returns an
 * empty array.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

/**
 * 商家信息model
 */
public class SellerShopInfoModel implements Model,Serializable {
	private String ad_img;
	private String add_time;
	private String address;
	private String address_id;
	/**
	 * The collection count is text, so it must be parsed before any arithmetic, and a null value
	 * means it was never set.
	 */
	private String collect_num;
	private String contact;
	private String introduction;
	/**
	 * The collected flag is text, so a check compares strings. A null here means the field was
	 * never set, not that the shop is uncollected.
	 */
	private String is_collect;
	private String logo;
	/**
	 * mobile and phone_number are independent fields. Setting one never fills the other, so a
	 * caller that needs a number must check both for null.
	 */
	private String mobile;
	private String phone_number;
	/**
	 * The bond is a string. Converting it with new BigDecimal throws on null or non-numeric text,
	 * so callers check before converting.
	 */
	private String supplier_bond;
	private String supplier_id;
	private String supplier_name;
	public String getAd_img() {
		return ad_img;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getAddress() {
		return address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getCollect_num() {
		return collect_num;
	}
	public String getContact() {
		return contact;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public String getLogo() {
		return logo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public String getSupplier_bond() {
		return supplier_bond;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	@Override
	public String[] replaceKeyFromPropertyName() {
		// Returns a fresh empty array on each call and never null.
		return new String[0];
	}
	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public void setSupplier_bond(String supplier_bond) {
		this.supplier_bond = supplier_bond;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
}
