/*
 * Describes a badge read by Gson: text, a text colour, a border colour, a fill colour, a type
 * number, an optional delivery way and an optional two-stop gradient. Colour strings are kept as
 * received and are turned into int colours only by the getters through ColorUtils2, so a bad
 * colour string affects the read, not the parse. Every getter first offers the call to the
 * $ipChange dispatcher under its own string key, and it runs its local body only when the runtime
 * does not claim that key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import android.support.annotation.Nullable;
import me.ele.base.utils.ColorUtils2;

public class Badge implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Pinned so Java serialization of a stored badge does not depend on a computed class hash.
     */
    private static final long serialVersionUID = -1663765971489918781L;

    /**
     * Gson accepts this value under either text_color or the alternate key textColor.
     */
    @SerializedName(alternate = {"textColor"}, value = "text_color")
    private String textColor;

    @SerializedName("color")
    private String color;
    @SerializedName("border")
    private String border;

    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private int type;

    /**
     * Filled from the JSON key id by matching its string value against the constants'
     * SerializedName values "1", "2" or "3"; a missing key leaves it null.
     */
    @Nullable
    @SerializedName("id")
    private DeliveryWay deliveryWay;

    @SerializedName("gradient")
    private GradientColors gradient;

    static {
        ReportUtil.addClassCallTime(1954252184);
        ReportUtil.addClassCallTime(1028243835);
    }

    public DeliveryWay getDeliveryWay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5188")) {
            return (DeliveryWay) ipChange.ipc$dispatch("5188", new Object[]{this});
        }
        return this.deliveryWay;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5261")) {
            return (String) ipChange.ipc$dispatch("5261", new Object[]{this});
        } else if (this.text == null) {
            return "";
        } else {
            return this.text;
        }
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5292")) {
            return ((Integer) ipChange.ipc$dispatch("5292", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public String getOriginBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5250")) {
            return (String) ipChange.ipc$dispatch("5250", new Object[]{this});
        }
        // Returns the border string exactly as received, unlike getBorder, which parses it into a
        // colour int.
        return this.border;
    }

    public int getBorder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5166")) {
            return ((Integer) ipChange.ipc$dispatch("5166", new Object[]{this})).intValue();
        }
        // Parses the border string into a colour int, with parseColorOrDefault supplying the fixed
        // constant as the fallback colour.
        return ColorUtils2.parseColorOrDefault(this.border, 1278190591);
    }

    public int getDeliveryWayKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5204")) {
            return ((Integer) ipChange.ipc$dispatch("5204", new Object[]{this})).intValue();
        }
        // Maps a null delivery way to 2, the same key SHOP_SELF carries, so for this method a
        // badge without an id gives the same result as one whose id was "2".
        return this.deliveryWay == null ? 2 : this.deliveryWay.key;
    }

    public GradientColors getGradient() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5219")) {
            return (GradientColors) ipChange.ipc$dispatch("5219", new Object[]{this});
        }
        return this.gradient;
    }

    public int[] getGradientList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5232")) {
            return (int[]) ipChange.ipc$dispatch("5232", new Object[]{this});
        }
        // Requires a non-null gradient, since it is dereferenced without a check. The array always
        // has two entries: the start colour at index 0 and the end colour at index 1.
        return new int[]{ColorUtils2.parseColor(this.gradient.getRgbFrom()), ColorUtils2.parseColor(this.gradient.getRgbTo())};
    }

    public int getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5270")) {
            return ((Integer) ipChange.ipc$dispatch("5270", new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColor(this.textColor);
    }

    public enum DeliveryWay {
        @SerializedName("1")
        HUMMING_BIRD_SPECIAL(1),
        @SerializedName("2")
        SHOP_SELF(2),
        @SerializedName("3")
        HUMMING_BIRD_EXPRESS(3);

        /**
         * Numeric form of the constant, read directly by getDeliveryWayKey; it equals the
         * SerializedName string of each constant.
         */
        int key;

        DeliveryWay(int key) {
            this.key = key;
        }
    }

    /**
     * Start and end colour strings of a gradient, each accepted under a snake_case key or a
     * camelCase alternate and handed back unparsed.
     */
    public static class GradientColors {
        private static transient IpChange $ipChange;
        @SerializedName(alternate = {"rgbFrom"}, value = "rgb_from")
        private String rgbFrom;
        @SerializedName(alternate = {"rgbTo"}, value = "rgb_to")
        private String rgbTo;

        static {
            ReportUtil.addClassCallTime(2081897692);
        }

        public String getRgbFrom() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5400")) {
                return (String) ipChange.ipc$dispatch("5400", new Object[]{this});
            }
            return this.rgbFrom;
        }

        public String getRgbTo() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5412")) {
                return (String) ipChange.ipc$dispatch("5412", new Object[]{this});
            }
            return this.rgbTo;
        }
    }
}
