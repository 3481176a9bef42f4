/*
 * Lets different types supply text together with its color, size and style.
 */
package me.ele.booking.biz.model;

/**
 * Desc:扩展显示option
 */
public interface OrderOption {
    String getText();
    String getColor();
    int getSize();
    int getStyle();
}
