package com.taobao.tixel.dom.graphics;

import androidx.annotation.ColorInt;

import com.taobao.tixel.dom.v1.canvas.Paint2D;

/**
 * A paint of one packed ARGB colour.
 */
public interface SolidColor extends Paint2D {
    @ColorInt
    int getColor();
}
