package com.zentezo.lizhimobileshop.model;

/**
 * 送礼攻略 entry. fathername is not in the JSON: the response sets it to the name of the guide
 * the entry belongs to.
 */
public class CateListEntity implements Model {
    private String g_id;
    private String image;
    /**
     * Never read from the JSON. It stays null until the response calls setFathername.
     */
    private String fathername;

    public String getG_id() {
        return g_id;
    }

    public String getImage() {
        return image;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
