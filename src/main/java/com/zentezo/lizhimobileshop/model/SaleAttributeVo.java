package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

/**
 * One option of a sale attribute group, with its selection state.
 */
public class SaleAttributeVo implements Serializable {
    private String value;
    /**
     * The only mutable state: value has no setter, and checked flips with the selection.
     */
    private boolean checked;

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
