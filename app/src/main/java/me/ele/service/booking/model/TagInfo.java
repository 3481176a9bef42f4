/*
 * Describes a display tag with name, text, background and stroke colors, and a tag type. The name
 * and color getters replace null or empty values with fixed defaults, so callers always get a
 * value to show.
 */
package me.ele.service.booking.model;

import android.text.TextUtils;

import java.io.Serializable;

public class TagInfo implements Serializable {

    public static final String BG_COLOR = "#FFEDEB";
    public static final String TEXT_COLOR = "#FF4B33";
    public static final String PRE_TAG_TYPE_OFTEN_ADDRESS = "oftenAddressTag";

    public static final String UNDELIVER = "无法配送";

    private String name;
    private String textColor;
    private String bgColor;
    private String strokeColor;
    private String preTagType;

    /**
     * A null or empty name shows as 无法配送.
     */
    public String getName() {
        if (isEmpty(name)) {
            return UNDELIVER;
        }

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

    /**
     * Falls back to getBgColor, which itself falls back to BG_COLOR, so with both colors empty the
     * stroke is #FFEDEB.
     */
    public String getStrokeColor() {

        if (!TextUtils.isEmpty(strokeColor)) {
            return strokeColor;
        }

        return getBgColor();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getPreTagType() {
        return preTagType;
    }

    public void setPreTagType(String preTagType) {
        this.preTagType = preTagType;
    }

    /**
     * Treats null and "" as empty; a string of spaces counts as set and is returned unchanged.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
