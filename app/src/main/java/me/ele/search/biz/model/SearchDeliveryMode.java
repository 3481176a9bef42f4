/*
 * Holds one delivery-mode badge from search data: its label text, fill, border and text colours as
 * strings, an optional two-colour gradient, a solid flag and a delivery-way id. Gson fills it
 * through the @SerializedName keys, and fastjson uses @JSONField. The colour getters turn the
 * stored strings into int colours through ColorUtils2 on each call, and getText turns a missing
 * label into an empty string. Each method first asks AndroidInstantRuntime.support whether its
 * string key is handled by $ipChange; if so, the call and its result go through ipc$dispatch
 * instead of the body below.
 */
package me.ele.search.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.ExcludeField;
import me.ele.base.utils.ColorUtils2;

public class SearchDeliveryMode implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and left out of Java serialization;
     * the class's own methods only read it, through the support check at the top of each.
     */
    private static transient IpChange $ipChange;
    public static final long serialVersionUID = -1663765971489918781L;
    /**
     * The field is spelled boder, but both Gson and fastjson map it to the JSON key border.
     */
    @SerializedName("border")
    @JSONField(name = "border")
    public String boder;
    @SerializedName("color")
    public String color;
    @SerializedName("gradient")
    public Gradient gradient;
    @SerializedName("id")
    @ExcludeField
    @JSONField(deserialize = false)
    public DeliveryWay id;
    @SerializedName("isSolid")
    public boolean isSolid;
    @SerializedName("text")
    public String text;
    @SerializedName("textColor")
    public String textColor;

    /**
     * Gradient endpoint colours are kept as raw strings; unlike the outer colours, nothing here
     * parses them.
     */
    public static class Gradient {
        private static transient IpChange $ipChange;
        @SerializedName("rgbFrom")
        public String rgbFrom;
        @SerializedName("rgbTo")
        public String rgbTo;

        public String getRgbFrom() {
            if (AndroidInstantRuntime.support($ipChange, "4658")) {
                return (String) $ipChange.ipc$dispatch("4658", new Object[]{this});
            }
            return this.rgbFrom;
        }

        public String getRgbTo() {
            if (AndroidInstantRuntime.support($ipChange, "4667")) {
                return (String) $ipChange.ipc$dispatch("4667", new Object[]{this});
            }
            return this.rgbTo;
        }
    }

    /**
     * Each constant carries the same number twice: as the Gson string name and as the int key that
     * convert matches on.
     */
    public enum DeliveryWay {
        @SerializedName("1") HUMMING_BIRD_SPECIAL(1),
        @SerializedName("2") SHOP_SELF(2),
        @SerializedName("3") HUMMING_BIRD_EXPRESS(3);
        
        int key;

        private DeliveryWay(int key2) {
            this.key = key2;
        }

        /**
         * Maps a wire number to a constant, for example 2 gives SHOP_SELF. Any number other than
         * 1, 2 or 3, such as 0 or 4, gives null.
         */
        public static DeliveryWay convert(int key2) {
            switch (key2) {
                case 1:
                    return HUMMING_BIRD_SPECIAL;
                case 2:
                    return SHOP_SELF;
                case 3:
                    return HUMMING_BIRD_EXPRESS;
                default:
                    return null;
            }
        }
    }

    public void setText(String text2) {
        if (AndroidInstantRuntime.support($ipChange, "4932")) {
            $ipChange.ipc$dispatch("4932", new Object[]{this, text2});
            return;
        }
        this.text = text2;
    }

    public void setColor(String color2) {
        if (AndroidInstantRuntime.support($ipChange, "4906")) {
            $ipChange.ipc$dispatch("4906", new Object[]{this, color2});
            return;
        }
        this.color = color2;
    }

    public void setBoder(String boder2) {
        if (AndroidInstantRuntime.support($ipChange, "4902")) {
            $ipChange.ipc$dispatch("4902", new Object[]{this, boder2});
            return;
        }
        this.boder = boder2;
    }

    public void setSolid(boolean solid) {
        if (AndroidInstantRuntime.support($ipChange, "4926")) {
            $ipChange.ipc$dispatch("4926", new Object[]{this, Boolean.valueOf(solid)});
            return;
        }
        this.isSolid = solid;
    }

    public void setDeliveryWay(DeliveryWay id2) {
        if (AndroidInstantRuntime.support($ipChange, "4912")) {
            $ipChange.ipc$dispatch("4912", new Object[]{this, id2});
            return;
        }
        this.id = id2;
    }

    /**
     * Fastjson calls this overload for the id key, so id can end up null when the number is
     * unknown to convert.
     */
    @JSONField(name = "id")
    public void setDeliveryWay(int key) {
        if (AndroidInstantRuntime.support($ipChange, "4918")) {
            $ipChange.ipc$dispatch("4918", new Object[]{this, Integer.valueOf(key)});
            return;
        }
        this.id = DeliveryWay.convert(key);
    }

    public void setGradient(Gradient gradient2) {
        if (AndroidInstantRuntime.support($ipChange, "4922")) {
            $ipChange.ipc$dispatch("4922", new Object[]{this, gradient2});
            return;
        }
        this.gradient = gradient2;
    }

    public void setTextColor(String textColor2) {
        if (AndroidInstantRuntime.support($ipChange, "4935")) {
            $ipChange.ipc$dispatch("4935", new Object[]{this, textColor2});
            return;
        }
        this.textColor = textColor2;
    }

    /**
     * The colour string is parsed again on every call rather than cached, so a later setColor
     * takes effect on the next read.
     */
    public int getColor() {
        if (AndroidInstantRuntime.support($ipChange, "4869")) {
            return ((Integer) $ipChange.ipc$dispatch("4869", new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColor(this.color);
    }

    public boolean isSolid() {
        if (AndroidInstantRuntime.support($ipChange, "4897")) {
            return ((Boolean) $ipChange.ipc$dispatch("4897", new Object[]{this})).booleanValue();
        }
        return this.isSolid;
    }

    /**
     * Returns an empty string when text was never set, so callers can use the result without a
     * null check.
     */
    public String getText() {
        if (AndroidInstantRuntime.support($ipChange, "4884")) {
            return (String) $ipChange.ipc$dispatch("4884", new Object[]{this});
        }
        if (this.text == null) {
            return "";
        }
        return this.text;
    }

    /**
     * Unlike getColor and getTextColor, the border goes through parseColorOrDefault and passes
     * 1278190591 as its fallback value.
     */
    public int getBoder() {
        if (AndroidInstantRuntime.support($ipChange, "4861")) {
            return ((Integer) $ipChange.ipc$dispatch("4861", new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColorOrDefault(this.boder, 1278190591);
    }

    public Gradient getGradient() {
        if (AndroidInstantRuntime.support($ipChange, "4874")) {
            return (Gradient) $ipChange.ipc$dispatch("4874", new Object[]{this});
        }
        return this.gradient;
    }

    /**
     * Same parsing path as getColor, but applied to textColor.
     */
    public int getTextColor() {
        if (AndroidInstantRuntime.support($ipChange, "4891")) {
            return ((Integer) $ipChange.ipc$dispatch("4891", new Object[]{this})).intValue();
        }
        return ColorUtils2.parseColor(this.textColor);
    }
}
