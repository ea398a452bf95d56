/*
 * Plain region record with four package-private String fields and accessors. Its key mapping ties
 * each camel-case property to a snake_case JSON key through the Model interface.
 */
package com.zentezo.lizhimobileshop.model;

public class RegionModel implements Model {

	String regionID;
	String parentID;
	String name;
	String level;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getRegionID() {
		return regionID;
	}

	public void setRegionID(String regionID) {
		this.regionID = regionID;
	}

	/**
	 * Three pairs: regionID with region_id, parentID with parent_id, and name with region_name.
	 * The level field has no entry.
	 */
	@Override
	public String[] replaceKeyFromPropertyName() {
		// pairs of property name followed by its JSON key
		return new String[] { "regionID", "region_id", "parentID", "parent_id",
				"name", "region_name" };
	}
}
