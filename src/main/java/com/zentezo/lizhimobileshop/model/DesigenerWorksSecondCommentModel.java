/*
 * A Model with no fields whose replaceKeyFromPropertyName returns an empty array.
 */
package com.zentezo.lizhimobileshop.model;

public class DesigenerWorksSecondCommentModel implements Model {

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
