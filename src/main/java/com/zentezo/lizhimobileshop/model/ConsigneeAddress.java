/*
 * Holds one delivery address record as a plain bean: each value is a String stored by its setter
 * and returned unchanged by its getter, with no validation, trimming or derived values. Region
 * parts appear in several forms at once: names (province_name, city_name, district_name), separate
 * fields (province, city, district, town), labels for each level, and a fullAddress string. None
 * of these is computed from another, so whoever fills the object must set each form it expects to
 * read back. It implements both Model and Serializable, and every field is written by plain Java
 * serialization.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

public class ConsigneeAddress implements Model, Serializable {
    /**
     * Every field starts as null and stays null until its setter runs; getters never substitute a
     * default.
     */
    private String address_id;
    private String consignee;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String zipcode;
    private String mobile;
    /**
     * The default flag is kept as text, so comparisons against it must use string equality, not
     * boolean or numeric tests.
     */
    private String is_default;
    /**
     * Independent of province_name: calling setProvince leaves province_name untouched and the
     * reverse, so the two can disagree if only one is updated.
     */
    private String province;
    private String city;
    private String district;
    /**
     * The fields from here down have package access, so other classes in this package can read or
     * write them directly and bypass the accessors.
     */
    String town;
    String fullAddress;
    String provinceLabel;
    String cityLabel;
    String districtLabel;
    String townLabel;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getProvinceLabel() {
        return provinceLabel;
    }

    public String getCityLabel() {
        return cityLabel;
    }

    public String getDistrictLabel() {
        return districtLabel;
    }

    public String getTownLabel() {
        return townLabel;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setProvinceLabel(String provinceLabel) {
        this.provinceLabel = provinceLabel;
    }

    public void setCityLabel(String cityLabel) {
        this.cityLabel = cityLabel;
    }

    public void setDistrictLabel(String districtLabel) {
        this.districtLabel = districtLabel;
    }

    public void setTownLabel(String townLabel) {
        this.townLabel = townLabel;
    }

    /**
     * Returns a freshly allocated empty array on every call; no property-to-key entries are
     * declared for this class.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
