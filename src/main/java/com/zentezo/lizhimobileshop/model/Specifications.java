/*
 * Holds one specification with a name and spec_id, plus a typed Sort list and a raw JSON value
 * array, each set through its own setter with no conversion between them.
 */
package com.zentezo.lizhimobileshop.model;

import java.util.List;

import org.json.JSONArray;

public class Specifications implements Model{

	private String name;
    private String spec_id;
    private List<Sort> sortList;
    /**
     * Transient, so any serialization that honours the modifier leaves this raw array out.
     */
    transient JSONArray value;

    public String getName() {
		return name;
	}
	public List<Sort> getSortList() {
		return sortList;
	}
	public String getSpec_id() {
		return spec_id;
	}
	public JSONArray getValue() {
		return value;
	}
	@Override
	public String[] replaceKeyFromPropertyName() {
		return new String[]{};
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSortList(List<Sort> sortList) {
		this.sortList = sortList;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public void setValue(JSONArray value) {
		this.value = value;
	}

	
	
}
