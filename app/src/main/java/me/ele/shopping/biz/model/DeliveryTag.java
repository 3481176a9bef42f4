/*
 * Gson-mapped delivery tag model that keeps its colors as raw strings and converts them to int
 * colors through ColorUtils2 in its getters. Missing text, border and delivery way are replaced by
 * defaults when read, so callers get a usable value without null checks for those fields.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.FieldMarker;
import me.ele.base.utils.ColorUtils2;

public class DeliveryTag implements Serializable {
    private static final long serialVersionUID = -1663765971489918781L;
    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private int type;

    @SerializedName("border")
    private String border;

    /**
     * The JSON "id" value maps to a constant through the enum's SerializedName strings "1" to "3";
     * Gson turns an unlisted id into null.
     */
    @FieldMarker
    @SerializedName("id")
    private DeliveryWay deliveryWay;

    /**
     * Accepts both "text_color" and "textColor" keys.
     */
    @SerializedName(value = "text_color", alternate = {"textColor"})
    private String textColor;

    @SerializedName("color")
    private String color;

    @SerializedName("gradient")
    private GradientColors gradient;

    public enum DeliveryWay {
        @SerializedName("1")
        HUMMING_BIRD_SPECIAL(1),

        @SerializedName("2")
        SHOP_SELF(2),

        @SerializedName("3")
        HUMMING_BIRD_EXPRESS(3);

        int key;

        DeliveryWay(int key) {
            this.key = key;
        }
    }

    public DeliveryWay getDeliveryWay() {
        return deliveryWay;
    }

    public String getText() {
        // Null text is returned as an empty string.
        return text == null ? "" : text;
    }

    public int getType() {
        return type;
    }

    public String getOriginBorder() {
        return border;
    }

    public int getBorder() {
        // 0x4C2FA3FF is the default when the border string cannot be parsed.
        return ColorUtils2.parseColorOrDefault(border, 0x4C2FA3FF);
    }

    public int getDeliveryWayKey() {
        // A null delivery way reports key 2, the same key as SHOP_SELF.
        return deliveryWay == null ? 2 : deliveryWay.key;
    }

    public GradientColors getGradient() {
        return gradient;
    }

    public int[] getGradientList() {
        // Reads gradient directly, so callers should first confirm getGradient() is non-null; the
        // order is from-color first, then to-color.
        return new int[]{ColorUtils2.parseColor(gradient.getRgbFrom()), ColorUtils2.parseColor(gradient.getRgbTo())};
    }

    public int getTextColor() {
        return ColorUtils2.parseColor(textColor);
    }

    public static class GradientColors {
        @SerializedName(value = "rgb_from", alternate = {"rgbFrom"})
        private String rgbFrom;

        @SerializedName(value = "rgb_to", alternate = {"rgbTo"})
        private String rgbTo;

        public String getRgbFrom() {
            return rgbFrom;
        }

        public String getRgbTo() {
            return rgbTo;
        }
    }
}
