/*
 * Static helpers for document values: reading a color from a paint, formatting a color int as
 * text, and parsing font weight and text alignment strings.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Paint;

import androidx.annotation.ColorInt;

import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.util.Locale;

public class DocumentSupport {
    @ColorInt
    public static int getSolidColor(Paint2D paint) {
        return getSolidColor(paint, 0);
    }

    /**
     * Any paint that is not a SolidColor, null included, gives defaultColor; the one-argument form
     * uses 0.
     */
    @ColorInt
    public static int getSolidColor(Paint2D paint, @ColorInt int defaultColor) {
        if (paint instanceof SolidColor) {
            return ((SolidColor) paint).getColor();
        }
        return defaultColor;
    }

    /**
     * Prints all 32 bits as eight lowercase hex digits, so 0xFF336699 becomes #ff336699.
     * Locale.ROOT keeps the output the same in every locale.
     */
    public static String toColorString(@ColorInt int color) {
        return String.format(Locale.ROOT, "#%08x", color);
    }

    /**
     * "normal" gives 400 and "bold" gives 700. Any other string must be a decimal integer or
     * NumberFormatException is thrown, and a null value throws NullPointerException in the switch.
     */
    public static int parseFontWeight(String value) {
        int result;
        switch (value) {
            case "normal":
                result = 400;
                break;
            case "bold":
                result = 700;
                break;
            default:
                result = Integer.parseInt(value);
        }
        return result;
    }

    /**
     * Upper-cases with Locale.ROOT, so "center" gives CENTER. Names other than left, center and
     * right throw IllegalArgumentException.
     */
    public static Paint.Align parseTextAlign(String value) {
        return Paint.Align.valueOf(value.toUpperCase(Locale.ROOT));
    }
}
