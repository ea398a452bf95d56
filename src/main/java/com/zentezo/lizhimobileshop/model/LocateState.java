/*
 * Three distinct int codes for the locating, success and failure states.
 */
package com.zentezo.lizhimobileshop.model;

public class LocateState {
    public static final int FAILED = 666;
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
}
