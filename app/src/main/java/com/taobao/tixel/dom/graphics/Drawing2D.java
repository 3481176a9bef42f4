/*
 * An Element with a 2D box (x, y, width, height), an alpha value and an optional mask that refers
 * to another Drawing2D.
 */
package com.taobao.tixel.dom.graphics;

import androidx.annotation.Nullable;

import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Reference;

public interface Drawing2D extends Element {
    float getWidth();

    float getHeight();

    float getX();

    float getY();

    float getAlpha();

    @Nullable Reference<? extends Drawing2D> getMask();
}
