package com.zentezo.lizhimobileshop.common;

public class MobileConstants {

    /**
     * Category depth; a handler message's what is the ordinal.
     */
    public enum CategoryLevel {
        /**
         * The order matters: moving a level changes the ordinal sent as a message's what.
         */
        topLevel, secondLevel, thirdLevel
    }
}
