package com.zentezo.lizhimobileshop.model;

import java.math.BigDecimal;

/**
 * 推荐商品 in the product screen's recommendation banner: title, picture, current price and the
 * former price.
 */
public class RecommendGoodsBean {
    private String title;
    private String imag;
    /**
     * currentPrice is a BigDecimal while the former price stays text; turn price into a BigDecimal
     * before comparing the two.
     */
    private BigDecimal currentPrice;
    private String price;

    public RecommendGoodsBean(String title, String imag, BigDecimal currentPrice, String price) {
        this.title = title;
        this.imag = imag;
        this.currentPrice = currentPrice;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getImag() {
        return imag;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public String getPrice() {
        return price;
    }
}
