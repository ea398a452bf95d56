package com.zentezo.lizhimobileshop.model;

/**
 * 城市 of the city picker, with the pinyin that sorts and indexes it.
 */
public class City {
    private String name;
    private String pinyin;

    /**
     * Both values are kept as given; no pinyin is derived from the name here.
     */
    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
