/*
 * Gson model for shop styling options. Most keys accept either a snake_case or a camelCase
 * spelling through alternate names, and enum values are matched by their serialized strings. The
 * getters supply defaults: the header and hongbao styles fall back to NORMAL when they are absent
 * or unmatched, and logoSubV2 comes back as an empty string when null. The vanish field list
 * drives the paired visibility checks.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ShopStyleConfig {

    @SerializedName(value = "default_color", alternate = "defaultColor")
    private String defaultColor;

    @SerializedName(value = "price_color", alternate = "priceColor")
    private String priceColor;

    @SerializedName(value = "logo_sub", alternate = "logoSub")
    private String logoSub;

    /**
     * Unlike its neighbours this key has no alternate spelling, so only logoSubV2 is read.
     */
    @SerializedName("logoSubV2")
    private String logoSubV2;

    @SerializedName(value = "third_tab_name", alternate = "thirdTabName")
    private String thirdTabName;

    @SerializedName(value = "header_style", alternate = "headerStyle")
    private HeaderStyle headerStyle;

    @SerializedName(value = "hongbao_style", alternate = "hongbaoStyle")
    private HongbaoStyle hongbaoStyle;

    @SerializedName(value = "vanish_fields", alternate = "vanishFields")
    private List<VanishField> vanishFields;

    public enum HeaderStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        FITMENT,
        @SerializedName("2")
        BRAND,
        @SerializedName("3")
        BIG_PROMOTION
    }

    public enum HongbaoStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        GREEN
    }

    /**
     * A string in the JSON list that matches none of these names becomes a null element, and a
     * null element never equals a queried field.
     */
    public enum VanishField {
        @SerializedName("global.food.satisfy_rate")
        GLOBAL_FOOD_SATISFY_RATE,
        @SerializedName("global.food.month_sales")
        GLOBAL_FOOD_MONTH_SALES,
        @SerializedName("global.recent_order_num")
        GLOBAL_RECENT_ORDER_NUM,
        @SerializedName("detail.food.comment")
        DETAIL_FOOD_COMMENT,
        @SerializedName("detail.pindan")
        DETAIL_PINDAN,
        @SerializedName("detail.promotion_info")
        DETAIL_PROMOTION_INFO,
        @SerializedName("detail.has_story")
        DETAIL_HAS_STORY,
        @SerializedName("detail.food.animation")
        DETAIL_FOOD_ANIMATION
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public String getThirdTabName() {
        return thirdTabName;
    }

    public HeaderStyle getHeaderStyle() {
        return headerStyle == null ? HeaderStyle.NORMAL : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        return hongbaoStyle == null ? HongbaoStyle.NORMAL : hongbaoStyle;
    }

    /**
     * A field is visible unless it is listed; a null list, when the key is absent, shows every
     * field, and the list [DETAIL_PINDAN] hides only DETAIL_PINDAN.
     */
    public boolean isFieldVisible(VanishField field) {
        return vanishFields == null || !vanishFields.contains(field);
    }

    /**
     * Returns the exact negation of isFieldVisible for the same field, so it is true only when the
     * list exists and contains the field.
     */
    public boolean isFieldVanished(VanishField field) {
        return vanishFields != null && vanishFields.contains(field);
    }

    public String getLogoSubV2() {
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    public String getLogoSub() {
        return logoSub;
    }
}
