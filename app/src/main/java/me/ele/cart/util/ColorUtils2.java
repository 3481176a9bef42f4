package me.ele.cart.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * @description: 颜色工具类
 */
public class ColorUtils2 {

    /**
     * String.matches must cover the whole string, so the caret in the # patterns adds nothing, and
     * an input of any other length or with extra characters ends at null.
     */
    public static String normalizeColor(@Nullable final String colorStr) {
        if (colorStr == null) {
            return null;
        }

        // 6 number without prefix
        if (colorStr.matches("[0-9a-fA-F]{6}")) {
            return "#FF" + colorStr;
        } else if (colorStr.matches("^#[0-9a-fA-F]{6}")) {
            return "#FF" + colorStr.substring(1);
        }

        // 8 number without prefix
        if (colorStr.matches("[0-9a-fA-F]{8}")) {
            return "#" + colorStr;

        } else if (colorStr.matches("^#[0-9a-fA-F]{8}")) {
            return colorStr;
        }

        // 3 number without prefix
        if (colorStr.matches("[0-9a-fA-F]{3}")) {
            // Each digit is doubled and full alpha is added, so abc becomes #FFaabbcc.
            return "#FF" +
                    colorStr.charAt(0) + colorStr.charAt(0) +
                    colorStr.charAt(1) + colorStr.charAt(1) +
                    colorStr.charAt(2) + colorStr.charAt(2);
        } else if (colorStr.matches("^#[0-9a-fA-F]{3}")) {
            return "#FF" +
                    colorStr.charAt(1) + colorStr.charAt(1) +
                    colorStr.charAt(2) + colorStr.charAt(2) +
                    colorStr.charAt(3) + colorStr.charAt(3);
        }

        return null;
    }

    public static int parseColor(String colorStr) {
        String normalizedColor = ColorUtils2.normalizeColor(colorStr);

        try {
            if (!TextUtils.isEmpty(normalizedColor)) {
                return Color.parseColor(normalizedColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null, unrecognised or unparseable input gives white rather than an error.
        return Color.WHITE;
    }

    public static int[] parseColors(String[] colorStrs) {
        if (colorStrs != null && colorStrs.length > 0) {
            int[] colors = new int[colorStrs.length];
            for (int i = 0; i < colorStrs.length; i++) {
                colors[i] = parseColor(colorStrs[i]);
            }
            return colors;
        }

        // A null or empty array gives null, not an empty array.
        return null;
    }
}
