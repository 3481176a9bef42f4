/*
 * Builds a channel's colors as a primary set and a secondary set, each with title, subtitle,
 * background and shadow colors. Both factories give the secondary set the fixed defaults. Only the
 * primary set differs: it is the theme blue for createDefault, or the caller's color for
 * createWithColor, both filled in by createUniformColors.
 */
package me.ele.newretail.channel.style;

import android.graphics.Color;

public class ChannelStyle {
    public ColorSet primaryColors;
    public ColorSet secondaryColors;

    public static ChannelStyle createDefault() {
        ChannelStyle style = new ChannelStyle();
        style.primaryColors = createThemeColors();
        style.secondaryColors = createDefaultColors();
        return style;
    }

    public static ChannelStyle createWithColor(int color) {
        ChannelStyle style = new ChannelStyle();
        style.primaryColors = createUniformColors(color);
        style.secondaryColors = createDefaultColors();
        return style;
    }

    public static ColorSet createDefaultColors() {
        ColorSet colors = new ColorSet();
        colors.titleColor = 0xFF191919;
        colors.subtitleColor = 0xFF999999;
        // An alpha of 0x14 (20 of 255) makes a faint black shadow, about 8% opaque.
        colors.shadowColor = 0x14000000;
        colors.backgroundColor = Color.TRANSPARENT;
        return colors;
    }

    public static ColorSet createThemeColors() {
        return createUniformColors(0xFF02B6FD);
    }

    /**
     * Uses the given color for title, shadow and background, and white for the subtitle.
     */
    public static ColorSet createUniformColors(int color) {
        ColorSet colors = new ColorSet();
        colors.titleColor = color;
        colors.subtitleColor = Color.WHITE;
        colors.shadowColor = color;
        colors.backgroundColor = color;
        return colors;
    }

    public static class ColorSet {
        public int titleColor;
        public int subtitleColor;
        public int backgroundColor;
        public int shadowColor;
    }
}
