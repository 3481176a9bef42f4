/*
 * Holds one food promotion as filled in by Gson from the keys in its SerializedName annotations,
 * exposing only its description, icon color, text color and background gradient. Color values stay
 * raw strings, so callers must check them before parsing. Keys missing from the JSON leave strings
 * and the gradient null, and numbers and flags at zero or false.
 */
package me.ele.service.cart.recommend;

import com.google.gson.annotations.SerializedName;

import me.ele.service.ColorUtils2;

public class FoodActivity {
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("icon_name")
    private String iconName;
    @SerializedName("icon_color")
    private String iconColor;
    @SerializedName("description")
    private String description;
    @SerializedName("tips")
    private String tips;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("attribute")
    private String attribute;
    @SerializedName("is_exclusive_with_food_activity")
    private boolean exclusiveWithFoodActivity;
    /**
     * Null when the JSON has no background key; even when present, its colors are usable only if
     * isValid returns true.
     */
    @SerializedName("background")
    private Gradient background;
    @SerializedName("id")
    private String id;
    /**
     * Two raw color strings for a two-stop background; either one stays null when its key is
     * absent from the JSON.
     */
    public static class Gradient {
        @SerializedName("rgb_from")
        private String rgbFrom;
        @SerializedName("rgb_to")
        private String rgbTo;

        public String getRgbFrom() {
            return rgbFrom;
        }

        public String getRgbTo() {
            return rgbTo;
        }

        /**
         * The gradient is usable only when both endpoint colors pass ColorUtils2.isValidColor, so
         * check this before parsing either one.
         */
        public boolean isValid() {
            return ColorUtils2.isValidColor(rgbFrom) && ColorUtils2.isValidColor(rgbTo);
        }
    }

    public String getDescription() {
        return description;
    }

    public String getIconColor() {
        return iconColor;
    }

    public Gradient getBackground() {
        return background;
    }

    public String getTextColor() {
        return textColor;
    }
}
