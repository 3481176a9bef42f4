/*
 * Holds two color strings for a gradient and parses them with ColorUtils2 on each call without
 * caching. getGradientColors returns the start color, then the end color, in a new two-element
 * array.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;

public class GradientColors {

    /**
     * alternate lets either the "rgb_from" key or the "rgbFrom" key fill this field, so both JSON
     * spellings deserialize.
     */
    @SerializedName(alternate = {"rgbFrom"}, value = "rgb_from")
    private String rgbFrom;

    @SerializedName(alternate = {"rgbTo"}, value = "rgb_to")
    private String rgbTo;

    public GradientColors(String rgbFrom, String rgbTo) {
        this.rgbFrom = rgbFrom;
        this.rgbTo = rgbTo;
    }

    public int getFromColor() {
        return ColorUtils2.parseColor(rgbFrom);
    }

    public int getToColor() {
        return ColorUtils2.parseColor(rgbTo);
    }

    public int[] getGradientColors() {
        return new int[]{getFromColor(), getToColor()};
    }
}
