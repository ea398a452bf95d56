/*
 * Groups one supplier's cart entries with supplier details, carriage, a message, a typed list of
 * ShopProduct and a raw JSONArray. replaceKeyFromPropertyName returns the pair subShopProductArray
 * and list, linking the raw array field to the name of the typed list field. The two fields are
 * still set separately, and neither setter fills the other.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class ShopCar implements Model, Serializable {

	private String business_sphere;
	/**
	 * carriage, message and supplier_id are public. Code can write them directly without the
	 * setters, which only assign anyway.
	 */
	public String carriage;
	private String company_name;
	private List<ShopProduct> list;
	public String message;
	/**
	 * Transient, so Java serialization skips it even though ShopCar is Serializable. After a
	 * serialize and deserialize round trip it comes back null.
	 */
	transient JSONArray subShopProductArray;
	public String supplier_id;
	private String supplier_mobile;
	private String supplier_name;

	public String getBusiness_sphere() {
		return business_sphere;
	}

	public String getCarriage() {
		return carriage;
	}

	public String getCompany_name() {
		return company_name;
	}

	public List<ShopProduct> getList() {
		return list;
	}

	public String getMessage() {
		return message;
	}

	public JSONArray getSubShopProductArray() {
		return subShopProductArray;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public String getSupplier_mobile() {
		return supplier_mobile;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	@Override
	public String[] replaceKeyFromPropertyName() {
		// Returns a new two-element array on each call, with the property name first and the other
		// name second.
		return new String[]{"subShopProductArray", "list"};
	}

	public void setBusiness_sphere(String business_sphere) {
		this.business_sphere = business_sphere;
	}

	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setList(List<ShopProduct> list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSubShopProductArray(JSONArray subShopProductArray) {
		this.subShopProductArray = subShopProductArray;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setSupplier_mobile(String supplier_mobile) {
		this.supplier_mobile = supplier_mobile;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
}
