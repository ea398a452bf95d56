package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;

/**
 * 优惠券 chosen for an order. A type 1 coupon shows its name, the others their code.
 */
public class Coupon implements Serializable {
    /**
     * Serializable but not a Model, so it has no key pairs to keep in step.
     */
    private int couponType;
    private String name;
    private String code;

    public int getCouponType() {
        return couponType;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
