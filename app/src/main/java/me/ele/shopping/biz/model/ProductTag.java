/*
 * Holds one product tag read from JSON: label text, a numeric type, a delivery way, and colors for
 * the border, the text and an optional gradient. Color fields stay as strings and become color
 * ints through ColorUtils2 only when a getter asks; the text and the delivery way get defaults
 * when absent. Every method first offers its string id to $ipChange through AndroidInstantRuntime
 * and returns the dispatched result when that is supported.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.DeliveryWayMarker;
import me.ele.base.utils.ColorUtils2;

public class ProductTag implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Mapped from the JSON key "id" to a DeliveryWay constant; when it is null, getDeliveryWayKey
     * reports SHOP_SELF's key.
     */
    @SerializedName("id")
    @DeliveryWayMarker
    private DeliveryWay deliveryWay;

    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private int type;

    @SerializedName("border")
    private String border;

    @SerializedName("gradient")
    private TagGradient gradient;

    @SerializedName("color")
    private String color;

    /**
     * Accepts either "text_color" or "textColor".
     */
    @SerializedName(alternate = {"textColor"}, value = "text_color")
    private String textColor;

    /**
     * A fixed id, so the serialized form keeps the same id instead of one computed from the
     * class's members.
     */
    private static final long serialVersionUID = -1663765971489918781L;

    public static class TagGradient {
        private static transient IpChange $ipChange;
        @SerializedName(alternate = {"rgbFrom"}, value = "rgb_from")
        private String rgbFrom;

        @SerializedName(alternate = {"rgbTo"}, value = "rgb_to")
        private String rgbTo;

        public String getRgbFrom() {
            if (AndroidInstantRuntime.support($ipChange, "51158")) {
                return (String) $ipChange.ipc$dispatch("51158", new Object[]{this});
            }
            return this.rgbFrom;
        }

        public String getRgbTo() {
            if (AndroidInstantRuntime.support($ipChange, "51174")) {
                return (String) $ipChange.ipc$dispatch("51174", new Object[]{this});
            }
            return this.rgbTo;
        }
    }

    /**
     * key holds the JSON code and is package-private; getDeliveryWayKey reads it directly.
     */
    public enum DeliveryWay {
        @SerializedName("1")
        HUMMING_BIRD_SPECIAL(1),
        @SerializedName("2")
        SHOP_SELF(2),
        @SerializedName("3")
        HUMMING_BIRD_EXPRESS(3);
        
        int key;

        private DeliveryWay(int key) {
            this.key = key;
        }
    }

    public DeliveryWay getDeliveryWay() {
        if (AndroidInstantRuntime.support($ipChange, "51048")) {
            return (DeliveryWay) $ipChange.ipc$dispatch("51048", new Object[]{this});
        }
        return this.deliveryWay;
    }

    public String getText() {
        if (AndroidInstantRuntime.support($ipChange, "51098")) {
            return (String) $ipChange.ipc$dispatch("51098", new Object[]{this});
        } else if (this.text == null) {
            return "";
        } else {
            return this.text;
        }
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange, "51123")) {
            return ((Integer) $ipChange.ipc$dispatch("51123", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public String getOriginBorder() {
        if (AndroidInstantRuntime.support($ipChange, "51088")) {
            return (String) $ipChange.ipc$dispatch("51088", new Object[]{this});
        }
        // The raw border string, where getBorder parses it into a color int.
        return this.border;
    }

    public int getBorder() {
        if (AndroidInstantRuntime.support($ipChange, "51038")) {
            return ((Integer) $ipChange.ipc$dispatch("51038", new Object[]{this})).intValue();
        }
        // Passes the border string and a fixed fallback int to parseColorOrDefault, so a missing
        // or bad border still yields an int.
        return ColorUtils2.parseColorOrDefault(this.border, 1278190591);
    }

    public int getDeliveryWayKey() {
        if (AndroidInstantRuntime.support($ipChange, "51057")) {
            return ((Integer) $ipChange.ipc$dispatch("51057", new Object[]{this})).intValue();
        }
        // A missing delivery way counts as SHOP_SELF, giving 2.
        return this.deliveryWay == null ? DeliveryWay.SHOP_SELF.key : this.deliveryWay.key;
    }

    public TagGradient getGradient() {
        if (AndroidInstantRuntime.support($ipChange, "51068")) {
            return (TagGradient) $ipChange.ipc$dispatch("51068", new Object[]{this});
        }
        return this.gradient;
    }

    public int[] getGradientList() {
        if (AndroidInstantRuntime.support($ipChange, "51074")) {
            return (int[]) $ipChange.ipc$dispatch("51074", new Object[]{this});
        }
        // gradient is read without a null check, so callers must make sure getGradient() is
        // non-null first; element 0 is the start color and element 1 the end color.
        return new int[]{ColorUtils2.parseColor(this.gradient.getRgbFrom()), ColorUtils2.parseColor(this.gradient.getRgbTo())};
    }

    public int getTextColor() {
        if (AndroidInstantRuntime.support($ipChange, "51111")) {
            return ((Integer) $ipChange.ipc$dispatch("51111", new Object[]{this})).intValue();
        }
        // No fallback is passed here, unlike getBorder.
        return ColorUtils2.parseColor(this.textColor);
    }
}
