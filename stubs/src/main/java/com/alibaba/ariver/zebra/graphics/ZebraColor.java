// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra.graphics): the kernel is not had here.
package com.alibaba.ariver.zebra.graphics;

import android.graphics.Color;

public class ZebraColor {

    /** The color of a css-like text ("#RRGGBB", "#AARRGGBB", "#RGB" or a color name); black when it can't be read. */
    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    /** The color of a css-like text; the fallback when it is empty or can't be read. */
    public static int parseColor(String color, int fallback) {
        if (color == null || color.trim().length() == 0) {
            return fallback;
        }
        String text = color.trim();
        if (text.length() == 4 && text.charAt(0) == '#') {
            text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2) + text.charAt(3) + text.charAt(3);
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
