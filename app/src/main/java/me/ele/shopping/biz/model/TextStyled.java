package me.ele.shopping.biz.model;

import me.ele.Styled;

/**
 * Extends Styled with a text color and a stroke color, both ints.
 */
public interface TextStyled extends Styled {
    int getTextColor();

    int getStrokeColor();
}
