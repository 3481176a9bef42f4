/*
 * Holds a color int with an optional name; the constructor is private, so instances come only from
 * the static factories.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ColorVariable
    extends Variable
{
    /**
     * This is a single shared unnamed instance, and because setColor changes it in place, a change
     * is seen by every holder of BLACK.
     */
    public static final ColorVariable BLACK = ofColor(0xff000000);

    public static ColorVariable ofColor(@ColorInt int color)
    {
        return new ColorVariable(null, color);
    }

    /**
     * A named variable starts as opaque black until setColor is called.
     */
    public static ColorVariable withName(@NonNull String name)
    {
        return new ColorVariable(name, 0xff000000);
    }

    private int color;

    private ColorVariable(@Nullable String name, @ColorInt int color)
    {
        super(name);
        this.color = color;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(@ColorInt int color)
    {
        this.color = color;
    }
}
