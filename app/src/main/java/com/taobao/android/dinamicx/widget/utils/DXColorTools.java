/*
 * Turns color strings into ARGB ints and builds left-to-right gradient drawables from lists or
 * arrays of them. Both gradient overloads end in the array overload, which parses each entry
 * through parseColor with 0 (fully transparent) as the fallback. A single color is doubled so the
 * gradient always gets at least two stops.
 */
package com.taobao.android.dinamicx.widget.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DXColorTools {
    static {
        ReportUtil.addClassCallTime(-345391678);
    }

    public DXColorTools() {
    }

    public static int parseColor(String color, int defaultColor) {
        if (color != null && color.length() > 0) {
            String colorlw = color.toLowerCase(Locale.SIMPLIFIED_CHINESE);
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            // Starts at 1 so the first character is always dropped, whatever it is, and replaced
            // by the '#' appended above.
            int i = 1;

            // Reads at most input indices 1 to 8 and keeps only hex digits, so "#FF00ff" becomes
            // "#ff00ff" and "#12 34 56" becomes "#123456".
            for (int len = 9; i < len && i < colorlw.length(); ++i) {
                char token = colorlw.charAt(i);
                if (token >= '0' && token <= '9' || token >= 'a' && token <= 'f') {
                    sb.append(token);
                }
            }

            color = sb.toString();
            // Only 6 or 8 kept digits (RGB or ARGB) are parsed; any other count, such as "#fff"
            // giving length 4, falls through to defaultColor.
            if (color.length() == 7 || color.length() == 9) {
                return Color.parseColor(color);
            }
        }

        return defaultColor;
    }

    public static GradientDrawable getGradientDrawable(List<String> gradientValue) {
        if (gradientValue != null && gradientValue.size() > 0) {
            if (gradientValue.size() == 1) {
                // Appends a copy of the sole entry to the caller's own list, so a one-color list
                // yields a two-stop gradient of that color.
                gradientValue.add(gradientValue.get(0));
            }

            String[] arr = (String[])gradientValue.toArray(new String[gradientValue.size()]);
            return getGradientDrawable(arr);
        } else {
            return null;
        }
    }

    public static GradientDrawable getGradientDrawable(String[] colorStrings) {
        if (colorStrings == null) {
            return null;
        } else if (colorStrings.length <= 0) {
            return null;
        } else if (colorStrings.length == 1) {
            return getGradientDrawable(new String[]{colorStrings[0], colorStrings[0]});
        } else {
            List<Integer> colorList = new ArrayList<>();
            String[] colorArray = colorStrings;
            int count = colorStrings.length;

            for(int index = 0; index < count; ++index) {
                String color = colorArray[index];
                // An unreadable entry becomes 0, a transparent stop, instead of failing the whole
                // gradient.
                colorList.add(parseColor(color instanceof String ? (String)color : null, 0));
            }

            int[] colors = new int[colorList.size()];

            for(int i = 0; i < colors.length; ++i) {
                colors[i] = (Integer)colorList.get(i);
            }

            return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
    }
}
