/*
 * Gson-mapped description of a promotion tag: display text, icon and text colors, and an optional
 * two-stop background gradient. Only some fields have getters. The nested gradient type can check
 * that both of its colors are usable before anyone draws with them.
 */
package me.ele.service.menu.model;

import com.google.gson.annotations.SerializedName;

import me.ele.service.ColorUtils2;

public class ActivityTag {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("tips")
    private String tips;
    /**
     * May be absent in the data, in which case this stays null and callers must check before
     * calling isValid.
     */
    @SerializedName("background")
    private ColorGradient background;
    @SerializedName("icon_name")
    private String iconName;
    @SerializedName("icon_color")
    private String iconColor;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("attribute")
    private String attribute;
    /**
     * Bound by Gson but has no getter in this class.
     */
    @SerializedName("is_exclusive_with_food_activity")
    private boolean isExclusiveWithFoodActivity;

    public String getDescription() {
        return description;
    }

    public String getIconColor() {
        return iconColor;
    }

    public ColorGradient getBackground() {
        return background;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Gradient from fromColor to toColor, both held as raw strings from the server.
     */
    public static class ColorGradient {
        @SerializedName("rgb_from")
        private String fromColor;
        @SerializedName("rgb_to")
        private String toColor;

        public String getFromColor() {
            return fromColor;
        }

        public String getToColor() {
            return toColor;
        }

        /**
         * Both ends must pass ColorUtils2.isValidColor; if either fails, the whole gradient counts
         * as invalid, so one bad stop rules out the gradient.
         */
        public boolean isValid() {
            return ColorUtils2.isValidColor(fromColor) && ColorUtils2.isValidColor(toColor);
        }
    }
}
