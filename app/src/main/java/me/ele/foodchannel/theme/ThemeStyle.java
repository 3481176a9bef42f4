/*
 * Builds pill-shaped styles. A ThemeStyle pairs a normal and a selected BorderStyle2. The normal
 * one uses a single color, either an accent or Palette.PRIMARY_COLOR, for its primary, stroke and
 * fill, with white as its secondary. The selected one always uses fixed grays with a transparent
 * fill and a faint stroke. createDrawable turns a BorderStyle2 into a GradientDrawable.
 */
package me.ele.foodchannel.theme;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ThemeStyle {

    public BorderStyle2 normalStyle;
    public BorderStyle2 selectedStyle;

    public static ThemeStyle createDefault() {
        final ThemeStyle themeStyle = new ThemeStyle();
        themeStyle.normalStyle = createPrimaryStyle();
        themeStyle.selectedStyle = createSecondaryStyle();
        return themeStyle;
    }

    public static ThemeStyle createWithAccent(int accentColor) {
        final ThemeStyle themeStyle = new ThemeStyle();
        // Only the normal style follows the accent, and the selected style is the same as in
        // createDefault.
        themeStyle.normalStyle = createStyle(accentColor);
        themeStyle.selectedStyle = createSecondaryStyle();
        return themeStyle;
    }

    public static BorderStyle2 createSecondaryStyle() {
        final BorderStyle2 borderStyle2 = new BorderStyle2();
        borderStyle2.primaryColor = 0xFF191919;
        borderStyle2.secondaryColor = 0xFF999999;
        borderStyle2.strokeColor = 0x14000000;
        borderStyle2.fillColor = android.graphics.Color.TRANSPARENT;
        return borderStyle2;
    }

    public static BorderStyle2 createPrimaryStyle() {
        return createStyle(Palette.PRIMARY_COLOR);
    }

    public static BorderStyle2 createStyle(int color) {
        final BorderStyle2 borderStyle2 = new BorderStyle2();
        borderStyle2.primaryColor = color;
        borderStyle2.secondaryColor = Color.WHITE;
        borderStyle2.strokeColor = color;
        borderStyle2.fillColor = color;
        return borderStyle2;
    }

    public static class BorderStyle2 {

        public int primaryColor;
        public int secondaryColor;
        public int fillColor;
        public int strokeColor;

        public GradientDrawable createDrawable(boolean solid) {
            final GradientDrawable drawable = new GradientDrawable();
            if (solid) {
                // The border is drawn only when solid is true and is one pixel wide, while the
                // fill is set either way.
                drawable.setStroke(1, strokeColor);
            }
            // A radius far beyond half of any usual height rounds both ends fully, which gives a
            // pill shape.
            drawable.setCornerRadius(9999f);
            drawable.setColor(fillColor);
            return drawable;
        }

    }

}
