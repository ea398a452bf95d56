/*
 * Pairs a service description with a service value id, both strings, with plain accessors and an
 * empty key-replacement array.
 */
package com.zentezo.lizhimobileshop.model;

public class Service implements Model {

    /**
     * 服务说明
     */
    private String service_description;
    /**
     * 服务配置ID
     */
    private String service_value;

    public String getService_description() {
        return service_description;
    }
    public String getService_value() {
        return service_value;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        // Returns an empty array, while ServiceConfig returns a two-element one. The two classes'
        // field names are therefore handled differently by whatever reads this method.
        return new String[0];
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public void setService_value(String service_value) {
        this.service_value = service_value;
    }
}
