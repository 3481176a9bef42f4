/*
 * Contract for a piece of text together with its colour string, integer size and integer style.
 */
package me.ele.booking.biz.model;

public interface StyledText {
    String getColor();

    int getSize();

    int getStyle();

    String getText();
}
