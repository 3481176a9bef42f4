/*
 * Bundles four text colors with a small and a large text size. defaultStyle gives greys with one
 * accent color, and whiteStyle makes all four colors opaque white. GradientUtils.resolveTextStyle
 * chooses whiteStyle once the config is no longer at the top.
 */
package me.ele.foodchannel.theme;

import me.ele.base.utils.ScreenUtils2;

public class TextStyle {

    public int lightColor;
    public int darkColor;
    public int strongColor;
    public int mutedColor;
    /**
     * The sizes are converted from sp each time an instance is made, and both factories share
     * them.
     */
    public int smallTextSize = ScreenUtils2.sp2px(14f);
    public int largeTextSize = ScreenUtils2.sp2px(16f);

    public static TextStyle defaultStyle() {
        TextStyle style = new TextStyle();
        style.lightColor = 0xFF666666;
        style.darkColor = 0xFF191919;
        style.strongColor = 0xFF02B6FD;
        style.mutedColor = 0xFF666666;
        return style;
    }

    public static TextStyle whiteStyle() {
        TextStyle style = new TextStyle();
        style.lightColor = 0xFFFFFFFF;
        style.darkColor = 0xFFFFFFFF;
        style.strongColor = 0xFFFFFFFF;
        style.mutedColor = 0xFFFFFFFF;
        return style;
    }
}
