/*
 * Holds one cart or order line as strings: goods id, name and spec, quantity, prices, shipping,
 * activity fields, stock, selection and status. It implements Model and Serializable and adds no
 * logic, so every comparison or sum over these values is done by callers after parsing. Five
 * fields are public and can be written without the setters: activity_price, activity_prompt,
 * activity_type, allow_back_num and minus.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class ShopProduct implements Model, Serializable {

	public String activity_price;
	public String activity_prompt;
	public String activity_type;
	private String add_time;
	/**
	 * Public and text like the rest. Parse it before comparing it with goods_num for a return
	 * count.
	 */
	public String allow_back_num;
	private String cart_id;
	private String delivery_id;
	private String goods_id;
	private String goods_name;
	/**
	 * The quantity is text. A line total must parse both this and a price, for example "2" and
	 * "15.50" give 31.00, while null or "" makes Integer.parseInt throw.
	 */
	private String goods_num;
	/**
	 * goods_price, market_price and shipping_price are all strings. Arithmetic needs a decimal
	 * parse, and BigDecimal keeps "15.50" exact where double may not.
	 */
	private String goods_price;
	private String goods_sn;
	private String is_free_shipping;
	private String market_price;
	/**
	 * Public like the activity fields. Its value is never used by any logic here.
	 */
	public String minus;
	private String oid;
	private String original_img;
	/**
	 * The selection state is text, so a check compares strings and treats null as never set.
	 */
	private String selected;
	private String shipping_price;
	/**
	 * spec_key and spec_key_name are stored separately. Setting one never updates the other, so
	 * callers that change a spec must set both.
	 */
	private String spec_key;
	private String spec_key_name;
	private String status;
	/**
	 * Stock is text. Comparing it with goods_num needs both parsed, because as strings "10" orders
	 * before "9".
	 */
	private String store_count;
	/**
	 * Also present on ShopCar. As strings, the two are matched with equals.
	 */
	private String supplier_id;

	public String getActivity_price() {
		return activity_price;
	}

	public String getActivity_prompt() {
		return activity_prompt;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAllow_back_num() {
		return allow_back_num;
	}

	public String getCart_id() {
		return cart_id;
	}

	public String getDelivery_id() {
		return delivery_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public String getIs_free_shipping() {
		return is_free_shipping;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getMinus() {
		return minus;
	}

	public String getOid() {
		return oid;
	}

	public String getOriginal_img() {
		return original_img;
	}

	public String getSelected() {
		return selected;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public String getSpec_key() {
		return spec_key;
	}

	public String getSpec_key_name() {
		return spec_key_name;
	}

	public String getStatus() {
		return status;
	}

	public String getStore_count() {
		return store_count;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	@Override
	public String[] replaceKeyFromPropertyName() {
		// Returns a fresh empty array on each call and never null.
		return new String[0];
	}

	public void setActivity_price(String activity_price) {
		this.activity_price = activity_price;
	}

	public void setActivity_prompt(String activity_prompt) {
		this.activity_prompt = activity_prompt;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAllow_back_num(String allow_back_num) {
		this.allow_back_num = allow_back_num;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public void setIs_free_shipping(String is_free_shipping) {
		this.is_free_shipping = is_free_shipping;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setMinus(String minus) {
		this.minus = minus;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setShipping_price(String shipping_price) {
		this.shipping_price = shipping_price;
	}

	public void setSpec_key(String spec_key) {
		this.spec_key = spec_key;
	}

	public void setSpec_key_name(String spec_key_name) {
		this.spec_key_name = spec_key_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStore_count(String store_count) {
		this.store_count = store_count;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
}
