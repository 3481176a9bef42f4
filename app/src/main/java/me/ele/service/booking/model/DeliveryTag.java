/*
 * Holds a serializable delivery label for display. The name, text colour and background colour
 * getters fall back to fixed defaults when the stored value is null or empty. The stroke colour
 * falls back to the resolved background colour, and the source type is returned as stored.
 */
package me.ele.service.booking.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DeliveryTag implements Serializable {

    public static final String UNDELIVER = "无法配送";
    public static final String TEXT_COLOR = "#FF4B33";
    public static final String BG_COLOR = "#FFEDEB";
    /**
     * Marks a tag that comes from the common-address source, compared against preTagType.
     */
    public static final String PRE_TAG_TYPE_OFTEN_ADDRESS = "oftenAddressTag";///常用地址标签

    private String name;

    private String textColor;

    private String bgColor;

    private String strokeColor;

    //标签来源类型
    private String preTagType;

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
     * Uses TextUtils.isEmpty instead of the local isEmpty. When unset, it resolves through
     * getBgColor, so with neither colour set it returns BG_COLOR.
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
     * Returns true only for null or zero-length input, so a whitespace-only name such as " " is
     * kept instead of falling back to UNDELIVER.
     */
    public static boolean isEmpty(String str) {
        if ((str == null) || str.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
