/*
 * Describes one sale attribute name with its id, an attribute string, a checked flag and a list of
 * SaleAttributeVo entries. It is Serializable but, unlike the Model classes beside it, has no
 * key-replacement method.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

public class SaleAttributeNameVo implements Serializable {
	
	private String name;
	private String nameId;
	private String saleAttr;
	/**
	 * Defaults to false until setNameIsChecked is called. The getter uses the is prefix.
	 */
	private boolean nameIsChecked;
	
	public String getName() {
		return name;
	}
	public String getNameId() {
		return nameId;
	}
	public String getSaleAttr() {
		return saleAttr;
	}
	public List<SaleAttributeVo> getSaleVo() {
		return saleVo;
	}
	public boolean isNameIsChecked() {
		return nameIsChecked;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNameId(String nameId) {
		this.nameId = nameId;
	}
	public void setNameIsChecked(boolean nameIsChecked) {
		this.nameIsChecked = nameIsChecked;
	}
	public void setSaleAttr(String saleAttr) {
		this.saleAttr = saleAttr;
	}
	public void setSaleVo(List<SaleAttributeVo> saleVo) {
		this.saleVo = saleVo;
	}
	/**
	 * Declared after the accessors that use it, which Java allows. The list is stored and returned
	 * by reference.
	 */
	private List<SaleAttributeVo> saleVo;

	
}
