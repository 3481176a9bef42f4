/*
 * Builds a pair of color schemes for a theme. The secondary scheme always comes from
 * `createDefaultColors`. The primary scheme comes either from a caller's theme color or from the
 * fixed alternative color, both through `createColorScheme`.
 */
package me.ele.newretail.channel.style;

import android.graphics.Color;

public class ThemeSet {

    public static class ColorScheme {

        public int fillColor;
        public int strokeColor;
        public int shadowColor;
        public int accentColor;
    }

    public ColorScheme primaryScheme;
    public ColorScheme secondaryScheme;

    public static ThemeSet createFromColor(int mainThemeColor) {
        ThemeSet themeSet = new ThemeSet();
        themeSet.primaryScheme = createColorScheme(mainThemeColor);
        themeSet.secondaryScheme = createDefaultColors();
        return themeSet;
    }

    public static ThemeSet createDefault() {
        ThemeSet themeSet = new ThemeSet();
        themeSet.primaryScheme = createAltColors();
        themeSet.secondaryScheme = createDefaultColors();
        return themeSet;
    }

    /**
     * Each call returns a new instance, so mutating one `ThemeSet`'s scheme does not affect
     * another.
     */
    public static ColorScheme createDefaultColors() {
        ColorScheme scheme = new ColorScheme();
        scheme.fillColor = -15132391;
        scheme.strokeColor = -6710887;
        scheme.shadowColor = 0;
        scheme.accentColor = 335544320;
        return scheme;
    }

    public static ColorScheme createAltColors() {
        return createColorScheme(-16599299);
    }


    /**
     * Uses one color for fill, shadow and accent, with a white stroke; for example, 0xFFFF0000
     * gives those three fields 0xFFFF0000 and a stroke of 0xFFFFFFFF.
     */
    public static ColorScheme createColorScheme(int colorValue) {
        ColorScheme scheme = new ColorScheme();
        scheme.fillColor = colorValue;
        scheme.strokeColor = Color.WHITE;
        scheme.shadowColor = colorValue;
        scheme.accentColor = colorValue;
        return scheme;
    }
}
