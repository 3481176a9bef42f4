/*
 * Holds a header's title, subtitle and type, and its gradient colors and scroll positions.
 * applyColors takes hex strings without '#' and either fills the colors and positions and sets the
 * configured flag, or falls back to neutral grey defaults. setScrollOffset separately records
 * whether the content is at the top. The shadow and indicator getters read those two flags, and
 * hasStyle and isConfigured report the same flag.
 */
package me.ele.foodchannel.theme;

import android.graphics.Color;
import android.text.TextUtils;

import me.ele.base.utils.ScreenUtils2;

public class GradientConfig {

    public final static int DEFAULT_BACKGROUND_COLOR = 0xFFF5F5F5;
    /**
     * Converted to pixels once, when the class loads.
     */
    public static final int DEFAULT_HEADER_HEIGHT = ScreenUtils2.dp2pxRounded(24.0F);

    public String title;
    public String subtitle;
    public int type;
    public int heightDp;
    public int textColor;
    public int currentStartColor;
    public int currentEndColor;
    public int idleColor;
    public int tintColor;
    public int startColor;
    public int endColor;
    public int backgroundColor;
    public int topPosition;
    public int bottomPosition;
    public int scrollRange;
    private int scrollOffset;
    private boolean atTop;
    private boolean configured;

    public GradientConfig(String title, String subtitle, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
        this.heightDp = 24;
    }

    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
        // Counts as top only for an offset of exactly zero, so any scroll at all clears it.
        this.atTop = (offset == 0);
    }

    public void applyColors(String startHex, String endHex, String tintHex) {
        // An empty start color resets everything and ignores the end and tint strings.
        if (TextUtils.isEmpty(startHex)) {
            resetDefaults();
            return;
        }

        try {
            parseColors(startHex, endHex, tintHex);
        } catch (Exception e) {
            // parseColors has already set configured to true, so this reset is what clears it
            // again; colors parsed before the one that failed keep their new values.
            resetDefaults();
        }
    }

    /**
     * Leaves startColor, endColor, tintColor and the positions untouched; only the flag, text
     * color and current colors change.
     */
    private void resetDefaults() {
        configured = false;
        textColor = 0xFF191919;
        idleColor = 0xFF979797;
        currentStartColor = idleColor;
        // Both current colors equal the idle grey, so the header draws a flat color rather than a
        // gradient.
        currentEndColor = currentStartColor;
    }

    public int getShadowColor() {
        return isConfigured() ? 0xE6FFFFFF : 0x0A000000;
    }

    public boolean isConfigured() {
        return configured;
    }

    public boolean isAtTop() {
        return atTop;
    }

    public int getIndicatorColor() {
        return isAtTop() ? 0xFF191919 : 0xFFFFFFFF;
    }

    private void parseColors(String startHex, String endHex, String tintHex) {
        configured = true;
        // '#' is added here because the callers' strings omit it; Color.parseColor accepts 6 or 8
        // hex digits and throws otherwise.
        startColor = Color.parseColor("#" + startHex);
        endColor = Color.parseColor("#" + endHex);
        tintColor = Color.parseColor("#" + tintHex);
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        topPosition = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2pxRounded(120.0F);
        bottomPosition = ScreenUtils2.getStatusBarHeight() + ScreenUtils2.dp2pxRounded(206.0F);
        // The status bar height cancels out, so the range is about 206dp - 120dp = 86dp in pixels,
        // apart from rounding.
        scrollRange = bottomPosition - topPosition;

        idleColor = 0xFFFFFFFF;
        currentStartColor = startColor;
        currentEndColor = currentStartColor;
        textColor = 0xFFFFFFFF;
    }

    public boolean hasStyle() {
        return configured;
    }
}
