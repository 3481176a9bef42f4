/*
 * Describes the style of a delivery tag parsed from JSON: its text, colours kept as strings and
 * parsed by ColorUtils on every read, an optional gradient, a solid flag, and the delivery way
 * mapped from the id key.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;
import me.ele.StringUtils2;

public class TagStyle2 implements Serializable {
    private static final long serialVersionUID = -1663765971489918781L;
    /**
     * 标签文字
     */
    @SerializedName("text")
    private String text;
    /**
     * 标签颜色
     */
    @SerializedName("color")
    private String color;

    /**
     * 文字颜色
     */
    @SerializedName("text_color")
    private String textColor;

    /**
     * 渐变色信息
     */
    @SerializedName("gradient")
    private Gradient gradient;
    /**
     * 标签类型
     */
    @SerializedName("id")
    private DeliveryWay deliveryWay;

    /**
     * 标签是否纯色背景
     */
    @SerializedName("is_solid")
    private boolean isSolid;

    @SerializedName("border")
    private String boder;
    /**
     * 标签类型
     */
    public enum DeliveryWay {

        @SerializedName("1")
        HUMMING_BIRD_SPECIAL(1),    // 蜂鸟精选店
        @SerializedName("2")
        SHOP_SELF(2),               // 商户自配送
        @SerializedName("3")
        HUMMING_BIRD_EXPRESS(3);    // 蜂鸟快速送达

        /**
         * Numeric key matching each constant's serialized id, read through getDeliveryWayKey.
         */
        int key;

        DeliveryWay(int key) {
            this.key = key;
        }
    }

    public int getColor() {
        return ColorUtils.parseColor(color);
    }

    public DeliveryWay getDeliveryWay() {
        return deliveryWay;
    }

    public boolean isSolid() {
        return isSolid;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public int getBoder() {
        return ColorUtils.parseColor(boder);
    }

    /**
     * True only for HUMMING_BIRD_SPECIAL tags whose text is non-empty.
     */
    public boolean isHummingBird() {
        return deliveryWay != null && deliveryWay == DeliveryWay.HUMMING_BIRD_SPECIAL && StringUtils2.isNotEmpty(text);
    }

    /**
     * A missing delivery way falls back to 2, the same key as SHOP_SELF.
     */
    public int getDeliveryWayKey() {
        return deliveryWay == null ? 2 : deliveryWay.key;
    }

    public Gradient getGradient() {
        return gradient;
    }

    /**
     * Returns two parsed colours, the from colour and then the to colour. It calls getGradient
     * without a null check, so it needs a gradient in the data.
     */
    public int[] getGradientList() {
        return new int[]{ColorUtils.parseColor(getGradient().getRgbFrom()), ColorUtils.parseColor(getGradient().getRgbTo())};
    }

    public int getTextColor() {
        return ColorUtils.parseColor(textColor);
    }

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
    }
}
