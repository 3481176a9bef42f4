/*
 * Holds the colours and text sizes for one text style, with two preset factories. Each instance
 * gets its sizes from ScreenUtil2.spToPx when constructed. Callers assign or override the public
 * fields directly.
 */
package me.ele.newretail.channel.style;

import android.graphics.Color;

import me.ele.base.utils.ScreenUtil2;

public class TextStyle {
    public int indicatorColor;
    public int textColor;
    public int hintColor;
    public int selectedTextColor;
    public int textSize = ScreenUtil2.spToPx(14.0F);
    public int selectedTextSize = ScreenUtil2.spToPx(16.0F);

    public static TextStyle createDefault() {
        TextStyle style = new TextStyle();
        style.indicatorColor = 0xFF666666;
        style.textColor = 0xFF191919;
        style.hintColor = 0xFF02B6FD;
        // In the default preset the selected text uses the same gray as the indicator.
        style.selectedTextColor = 0xFF666666;
        return style;
    }

    public static TextStyle createWhite() {
        TextStyle style = new TextStyle();
        style.indicatorColor = Color.WHITE;
        style.textColor = Color.WHITE;
        style.hintColor = Color.WHITE;
        style.selectedTextColor = Color.WHITE;
        return style;
    }
}
