/*
 * Describes a tag's name and colors, with getters that substitute fixed constants when a value is
 * null or empty. The name falls back to UNDELIVER, and the text and background colors fall back to
 * TEXT_COLOR and BG_COLOR. The stroke color falls back to the resolved background color.
 */
package me.ele.service.booking.model;

import android.text.TextUtils;

import java.io.Serializable;

public class TagInfo2 implements Serializable {
    public static final String BG_COLOR = "#FFEDEB";
    public static final String UNDELIVER = "无法配送";
    public static final String TEXT_COLOR = "#FF4B33";


    private String name;
    private String textColor;
    private String bgColor;
    private String strokeColor;

    public String getName() {
        if (isEmpty(name))
            return UNDELIVER;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTextColor() {
        if (isEmpty(textColor)) {
            return TEXT_COLOR;
        }
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        if (isEmpty(bgColor)) {
            return BG_COLOR;
        }
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getStrokeColor() {
        // For example, if strokeColor is "" and bgColor is null, this returns BG_COLOR through
        // getBgColor.
        if(!TextUtils.isEmpty(strokeColor)) {
            return strokeColor;
        } else {
            return getBgColor();
        }
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Returns true only for null or a zero-length string, so a whitespace-only value such as " "
     * is kept and returned as is.
     */
    public static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }
}
