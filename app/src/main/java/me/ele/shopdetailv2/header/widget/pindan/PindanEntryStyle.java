/*
 * A style read by fastjson for the pindan entry: title, subtitle, icon and two color strings, with
 * getters that turn the colors into ARGB ints.
 */
package me.ele.shopdetailv2.header.widget.pindan;

import android.graphics.Color;

import com.alibaba.fastjson.annotation.JSONField;

public class PindanEntryStyle {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "subTitle")
    public String subTitle;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "titleColor")
    public String titleColor;
    @JSONField(name = "subtitleColor")
    public String subtitleColor;

    public int getTitleColor() {
        return parseColor(titleColor, 0xFF02B6FD);
    }

    /**
     * The fallbacks differ: the title uses 0xFF02B6FD and the subtitle uses 0xFF FF4B33, both
     * fully opaque.
     */
    public int getSubtitleColor() {
        return parseColor(subtitleColor, 0xFFFF4B33);
    }

    private int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
