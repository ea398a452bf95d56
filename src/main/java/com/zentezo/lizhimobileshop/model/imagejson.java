package com.zentezo.lizhimobileshop.model;

/**
 * The answer to a picture upload: img_url is the value to send back with the form, path the
 * address to show the picture from, info the server's message.
 */
public class imagejson {
    /**
     * Not a Model: it has no replaceKeyFromPropertyName, so no key is renamed.
     */
    private String img_url;
    private String path;
    private String info;

    public String getImg_url() {
        return img_url;
    }

    public String getPath() {
        return path;
    }

    public String getInfo() {
        return info;
    }
}
