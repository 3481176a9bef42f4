/*
 * Declares a Shape2D that carries text content, font family list, size, style, weight and
 * alignment, plus a flag telling whether the text may be edited.
 */
package com.taobao.tixel.dom.shape;

import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.FontWeight;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

public interface Text2D
    extends Shape2D
{
    boolean editable();

    @NonNull
    String[] getFontFamily();

    float getFontSize();

    @NonNull
    FontStyle getFontStyle();

    /**
     * The int returned is limited to the values of the FontWeight annotation.
     */
    @FontWeight
    int getFontWeight();

    @NonNull
    Paint.Align getTextAlign();

    String getTextContent();
}
