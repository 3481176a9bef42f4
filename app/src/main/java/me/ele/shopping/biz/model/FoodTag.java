/*
 * Gson-parsed tag that implements TagStyle, so TagStyle.buildTagView can render it. Each getter
 * turns a raw JSON string into what the view builder takes: color strings become ints through
 * ColorUtils, and the icon path becomes a sized image URL. A null text yields "", and a missing
 * background yields two zero colors.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.base.image.ImageUrlBuilder;

public class FoodTag extends TagStyle {

    @SerializedName("icon")
    @Nullable
    private String icon;

    @SerializedName("text")
    private String text;

    @SerializedName("color")
    private String color;

    @SerializedName("background")
    @Nullable
    private GradientColors background;

    @SerializedName("border")
    private String border;

    @SerializedName("type")
    private TagType type;

    /**
     * Transient, so it is not serialized. It is built on the first getIconImageUrl call and reused
     * after that.
     */
    private transient String iconUrlCache;

    @Override
    @Nullable
    public String getIconUrl() {
        return getIconImageUrl();
    }

    public String getIconImageUrl() {
        if (iconUrlCache == null) {
            // Requests the icon at 11dp converted to pixels. Because of the null check, later
            // calls reuse this string.
            iconUrlCache = ImageUrlBuilder.of(icon).setSize(DisplayUtils.dp2px(11.0F)).toString();
        }
        return iconUrlCache;
    }

    @Override
    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public int getTextColor() {
        return ColorUtils.parseColor(color);
    }

    @Override
    public int[] getBackgroundColors() {
        // Without a background, returns new int[2], which is two zeros. Callers therefore always
        // get two entries, the same length as GradientColors.getColors.
        return background == null ? new int[2] : background.getColors();
    }

    @Override
    public int getBorderWidth() {
        // Parses the border string with ColorUtils, falling back to 0.
        return ColorUtils.parseColorOrDefault(border, 0);
    }

    @Nullable
    public TagType getType() {
        return type;
    }

    public enum TagType {
        @SerializedName("1")
        TASTE
    }

    /**
     * Start and end colors of a two-stop gradient, kept as strings and parsed on every call.
     */
    public static class GradientColors {

        @SerializedName("rgb_from")
        private String rgbFrom;

        @SerializedName("rgb_to")
        private String rgbTo;

        public GradientColors(String rgbFrom, String rgbTo) {
            this.rgbFrom = rgbFrom;
            this.rgbTo = rgbTo;
        }

        public int getRgbFromColor() {
            return ColorUtils.parseColor(rgbFrom);
        }

        public int getRgbToColor() {
            return ColorUtils.parseColor(rgbTo);
        }

        public int[] getColors() {
            return new int[] {getRgbFromColor(), getRgbToColor()};
        }
    }
}
