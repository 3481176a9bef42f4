/*
 * Supplies two preset tab color schemes through static factories, while the text sizes come from
 * field initializers converted from sp at each construction.
 */
package me.ele.newretail.channel.style;

import android.graphics.Color;

import me.ele.base.utils.ScreenUtil2;

public class TabStyle {

    public static TabStyle createWhite() {
        TabStyle style = new TabStyle();
        style.titleColor = Color.WHITE;
        style.subtitleColor = Color.WHITE;
        style.highlightColor = Color.WHITE;
        style.iconColor = Color.WHITE;
        return style;
    }

    /**
     * Title and icon share one value here, while subtitle and highlight each get their own.
     */
    public static TabStyle createDark() {
        TabStyle style = new TabStyle();
        style.titleColor = 0xFF666666;
        style.subtitleColor = -15132391;
        style.highlightColor = -16599299;
        style.iconColor = 0xFF666666;
        return style;
    }

    /**
     * A TabStyle built with new instead of a factory gets these sizes, but all four colors stay 0.
     */
    public int titleSize = ScreenUtil2.spToPx(14.0F);
    public int subtitleSize = ScreenUtil2.spToPx(16.0F);
    public int titleColor;
    public int subtitleColor;
    public int highlightColor;
    public int iconColor;
}
