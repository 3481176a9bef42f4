/*
 * Describes a text track: its string, colour, font size and typeface, placed by four edges whose
 * setters each take a value together with its UnitType.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.UnitType;

/**
 * A line of text placed by its four edges.
 */
public interface TextTrack extends Track {
    String getText();

    void setText(String text);

    int getTextColor();

    void setTextColor(int color);

    float getFontSize();

    void setFontSize(float fontSize);

    float getLeftValue();

    /**
     * For example, setLeft(0.5f, 4) reads 0.5 as half of the view box width, as UnitType
     * describes.
     */
    void setLeft(float left, @UnitType int unit);

    float getRightValue();

    void setRight(float right, @UnitType int unit);

    float getTopValue();

    void setTop(float top, @UnitType int unit);

    float getBottomValue();

    void setBottom(float bottom, @UnitType int unit);

    int getTypeface();

    void setTypeface(int typeface);
}
