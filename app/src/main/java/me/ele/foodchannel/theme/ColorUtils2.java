/*
 * Makes a hex string of a color at 10% opacity, or null if parsing fails.
 */
package me.ele.foodchannel.theme;

import android.graphics.Color;

public class ColorUtils2 {

    private static final float ALPHA_RATIO = 0.1f;

    public static String toTranslucentHex(String hexColor) {
        try {
            int color = GradientUtils.withAlpha(ALPHA_RATIO, Color.parseColor(hexColor));
            // 255 * 0.1 truncates to alpha 0x19, so "#FF0000" becomes "19ff0000", in lowercase and
            // without '#'.
            return Integer.toHexString(color);
        } catch (Exception e) {
            return null;
        }
    }

}
