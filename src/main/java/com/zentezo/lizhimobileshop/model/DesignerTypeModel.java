/*
 * Holds a single name string as a Model; replaceKeyFromPropertyName returns an empty array.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerTypeModel implements Model {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
