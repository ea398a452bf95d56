package com.zentezo.lizhimobileshop.model;

/**
 * 版本更新: the newest version code, where its package is, and its type.
 */
public class UpdateVersion {
    /**
     * An int, so a newer version is simply a larger number.
     */
    private int version;
    private String url;
    private String type;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
