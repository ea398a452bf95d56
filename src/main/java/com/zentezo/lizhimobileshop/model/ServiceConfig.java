/*
 * Holds a service config id, name and description as strings. It is the only class here whose
 * key-replacement array is not empty apart from ShopCar.
 */
package com.zentezo.lizhimobileshop.model;

public class ServiceConfig implements Model {

	/**
	 * 服务配置ID
	 */
	private String configID;
	/**
	 * 服务名称
	 */
	private String name;
	/**
	 * 服务说明
	 */
	private String value;

	public String getConfigID() {
		return configID;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String[] replaceKeyFromPropertyName() {
		// Returns a new two-element array with the property name configID first and id second, the
		// same property-first order ShopCar uses.
		return new String[]{"configID", "id"};
	}

	public void setConfigID(String configID) {
		this.configID = configID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
