/*
 * Turns CSS text into Android values: getColor returns an ARGB int and parseGradientDirection
 * returns start and end points of a linear gradient. Both trim and lowercase their input first and
 * answer input they cannot read with a default instead of throwing: transparent for colors, top to
 * bottom for directions.
 */
package com.taobao.android.weex_uikit.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads style values of the page engine: CSS colors and gradient directions.
 */
public class MUSResourcesUtil {

    /**
     * A CSS color: "#rgb", "#rrggbb", "#rrggbbaa", "rgb(r,g,b)", "rgba(r,g,b,a)", "transparent" or
     * a color name. 0 (transparent) when it can't be read.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        // Lowercasing with Locale.US lets "#FFF" and "RED" read like "#fff" and "red".
        String c = color.trim().toLowerCase(Locale.US);
        try {
            if ("transparent".equals(c)) {
                return Color.TRANSPARENT;
            }
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3) {
                    // Each digit is doubled by multiplying by 17: "#f80" gives r 15*17=255, g
                    // 8*17=136, b 0.
                    int r = Integer.parseInt(hex.substring(0, 1), 16) * 17;
                    int g = Integer.parseInt(hex.substring(1, 2), 16) * 17;
                    int b = Integer.parseInt(hex.substring(2, 3), 16) * 17;
                    return Color.rgb(r, g, b);
                }
                if (hex.length() == 6) {
                    // Parsed as a long and given full alpha: "#336699" gives 0xFF336699.
                    return (int) (0xFF000000L | Long.parseLong(hex, 16));
                }
                if (hex.length() == 8) {
                    // Long keeps eight digits from overflowing; alpha moves from the last byte to
                    // the top, so "#11223380" gives 0x80112233.
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return Color.TRANSPARENT;
            }
            if (c.startsWith("rgb")) {
                // Takes the text between the first '(' and the last ')'; without them substring
                // throws and the catch returns transparent.
                String[] parts = c.substring(c.indexOf('(') + 1, c.lastIndexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                // Alpha is a 0 to 1 fraction scaled to 0 to 255: 0.5 gives round(127.5)=128; with
                // no fourth part the color is opaque.
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            // Color names go to Android; an unknown one throws IllegalArgumentException, which the
            // catch turns into transparent.
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Start and end points {x0, y0, x1, y1} of a linear gradient for a CSS direction such as
     * "to right", "to bottom left" or "90deg", in a box of the given size. Top to bottom by default.
     */
    public static float[] parseGradientDirection(String direction, float width, float height) {
        float[] points = {0, 0, 0, height};
        if (TextUtils.isEmpty(direction)) {
            return points;
        }
        // Runs of whitespace collapse to one space, so "to   right" still matches "to ".
        String d = direction.trim().toLowerCase(Locale.US).replaceAll("\\s+", " ");
        if (d.endsWith("deg")) {
            try {
                // CSS angles: 0deg points up, 90deg right. For width 100, height 50 and "90deg":
                // centre (50,25), dx 50, dy about 0, giving {0,25,100,25}; "0deg" gives
                // {50,50,50,0}.
                double rad = Math.toRadians(Double.parseDouble(d.substring(0, d.length() - 3).trim()));
                float cx = width / 2, cy = height / 2;
                float dx = (float) Math.sin(rad) * width / 2;
                float dy = (float) -Math.cos(rad) * height / 2;
                return new float[] {cx - dx, cy - dy, cx + dx, cy + dy};
            } catch (NumberFormatException e) {
                return points;
            }
        }
        // Text that is neither an angle nor starts with "to ", such as "right", keeps the default.
        if (!d.startsWith("to ")) {
            return points;
        }
        boolean left = d.contains("left");
        boolean right = d.contains("right");
        boolean top = d.contains("top");
        boolean bottom = d.contains("bottom");
        // Right wins over left when both appear; "to left" runs from width to 0, "to top" from
        // height to 0.
        float x0 = right ? 0 : left ? width : 0;
        float x1 = right ? width : 0;
        float y0 = bottom ? 0 : top ? height : 0;
        float y1 = bottom ? height : 0;
        if (!left && !right) {
            x0 = 0;
            x1 = 0;
        }
        if (!top && !bottom) {
            y0 = 0;
            y1 = 0;
        }
        // For width 100, height 50, "to bottom left" gives {100,0,0,50}; "to center" names no side
        // and gives all zeros.
        return new float[] {x0, y0, x1, y1};
    }
}
