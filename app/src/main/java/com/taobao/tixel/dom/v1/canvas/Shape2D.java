/*
 * Declares a drawing with optional fill and stroke paints and a stroke width.
 */
package com.taobao.tixel.dom.v1.canvas;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.graphics.Drawing2D;

public interface Shape2D
    extends Drawing2D
{
    @Nullable
    Paint2D getFillPaint();

    @Nullable
    Paint2D getStrokePaint();

    float getStrokeWidth();
}
