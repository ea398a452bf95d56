/*
 * Subclasses turn an int from a size or colour tag into a click status and supply the selected
 * object.
 */
package com.zentezo.lizhimobileshop.model;

/**
 * 标签转换工厂，将得到的标签参数转换成对应的点击状态
 */
public abstract class TagFactory<T> {
    public enum ClickStatus{
        BAN,
        CLICK,
        UNCLICK;
    }
    public abstract ClickStatus onSizeTagClick(int dyValue);
    public abstract ClickStatus onColorTagClick(int dyValue);
    public abstract T getClickObject();
}
