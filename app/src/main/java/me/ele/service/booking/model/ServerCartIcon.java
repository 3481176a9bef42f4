/*
 * Serializable cart icon model that Gson fills from the text, frame_color, text_color and
 * bg_colors keys and that Parceler marks for parcel transport; values are exposed only through
 * getters.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * 购物车图标
 */
@Parcel
public class ServerCartIcon implements Serializable {
    @SerializedName("text")
    protected String iconName;
    @SerializedName("frame_color")
    protected String borderColor;
    @SerializedName("text_color")
    protected String textColor;
    @SerializedName("bg_colors")
    protected String[] bgColors;

    /**
     * The protected empty constructor lets the parcel reader create an instance first and set its
     * fields afterwards.
     */
    protected ServerCartIcon() {
    }

    public ServerCartIcon(String iconName, String textColor, String borderColor, String[] bgColors) {
        this.iconName = iconName;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.bgColors = bgColors;
    }

    public String getTextColor() {
        return textColor;
    }

    public String[] getBgColors() {
        return bgColors;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getIconName() {
        return iconName;
    }
}
