package com.zentezo.lizhimobileshop.model;

/**
 * 物流跟踪 entry: what happened (context) and when (time).
 */
public class Logistics implements Model {
    private String context;
    /**
     * Time stays text; nothing here sorts entries by it.
     */
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
