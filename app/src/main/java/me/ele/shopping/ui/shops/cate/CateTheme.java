/*
 * Keeps a process-wide current theme type for the category screen and hands out one shared Theme
 * per type, created on first request and cached in a static map. setTheme must run before
 * getTheme, since the switch cannot take a null type. Any type other than WHITE gets the blue
 * theme.
 */
package me.ele.shopping.ui.shops.cate;

import java.util.HashMap;
import java.util.Map;

import me.ele.shopping.R;

public class CateTheme {

    private static final Map<ThemeType, Theme> themeCache = new HashMap<>();

    private static ThemeType currentType;

    /**
     * The cache is checked before the switch, so each type builds its Theme only once.
     */
    public static Theme getTheme() {
        if (themeCache.get(currentType) != null) {
            return themeCache.get(currentType);
        }

        final Theme targetTheme;
        switch (currentType) {
            case WHITE:
                targetTheme = new WhiteTheme();
                break;
            case BLUE:
            default:
                targetTheme = new BlueTheme();
                break;
        }

        themeCache.put(currentType, targetTheme);
        return targetTheme;
    }

    public static void setTheme(ThemeType themeType) {
        CateTheme.currentType = themeType;
    }

    public static ThemeType getThemeType() {
        return CateTheme.currentType;
    }

    public interface Theme {

        int getTextColor();

        int getBackgroundColor();

        int getBackgroundRes();

        int getIndicatorColor();

        int getSelectedColor();

        boolean isLightTheme();

    }

    /**
     * Colors are ARGB ints: white text, background and indicator, and a selected color with alpha
     * 0x90, about 56% opaque.
     */
    public static class BlueTheme implements Theme {

        @Override
        public int getTextColor() {
            return 0xffffffff;
        }

        @Override
        public int getBackgroundColor() {
            return 0xffffffff;
        }

        @Override
        public int getBackgroundRes() {
            return R.drawable.brand_eleme;
        }

        @Override
        public int getIndicatorColor() {
            return 0xffffffff;
        }

        @Override
        public int getSelectedColor() {
            return 0x90ffffff;
        }

        @Override
        public boolean isLightTheme() {
            return false;
        }

    }

    /**
     * Black at alpha 0x8a (about 54%) for text and selection, 0xde (about 87%) for the background
     * color, and an opaque indicator.
     */
    public static class WhiteTheme implements Theme {

        @Override
        public int getTextColor() {
            return 0x8a000000;
        }

        @Override
        public int getBackgroundColor() {
            return 0xde000000;
        }

        @Override
        public int getBackgroundRes() {
            return R.drawable.sp_cate_white_background;
        }

        @Override
        public int getIndicatorColor() {
            return 0xff2396ff;
        }

        @Override
        public int getSelectedColor() {
            return 0x8a000000;
        }

        @Override
        public boolean isLightTheme() {
            return true;
        }
    }

    public enum ThemeType {
        BLUE(1),
        WHITE(2);

        int value;

        ThemeType(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to a type; unknown values such as 0 or 3 fall back on BLUE.
         */
        public static ThemeType getType(int value) {
            for (ThemeType themeType : ThemeType.values()) {
                if (themeType.value == value) {
                    return themeType;
                }
            }

            return BLUE;
        }
    }

}
