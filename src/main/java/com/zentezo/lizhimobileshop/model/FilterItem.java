package com.zentezo.lizhimobileshop.model;

/**
 * One choice of a filter group: its name, the link it filters by, and whether it is the
 * current one.
 */
public class FilterItem implements Model {
    private String name;
    private String href;
    /**
     * There is no setter, so which item is current comes only from the parsed data, never from
     * taps.
     */
    private boolean highLight;

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public boolean isHighLight() {
        return highLight;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
