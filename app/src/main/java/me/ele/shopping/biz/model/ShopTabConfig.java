/*
 * Gson-mapped display config for a shop tab, covering colors, header and red packet styles, hidden
 * fields and logo subtitles. Most keys accept either snake_case or a camelCase alternate. The
 * enums are read from the string names in their annotations, and the style getters fall back to
 * NORMAL when a value is missing.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class ShopTabConfig {

    /**
     * Gson reads each dotted key into one of these constants; a string that matches none becomes a
     * null entry in the list, which contains() never matches against a real constant.
     */
    public enum VanishField {
        /**
         * Fields listed in vanishFields are hidden, eg:vanishFields:["global.food.satisfy_rate"]
         */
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
        DETAIL_FOOD_ANIMATION,
    }

    /**
     * Values arrive as the strings "0" to "3", not as ordinals.
     */
    public enum HeaderStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        FITMENT,
        @SerializedName("2")
        BRAND,
        @SerializedName("3")
        BIG_PROMOTION,
    }

    public enum HongbaoStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        GREEN,
    }

    @SerializedName(value = "default_color", alternate = "defaultColor")
    private String defaultColor;

    @SerializedName(value = "price_color", alternate = "priceColor")
    private String priceColor;

    @SerializedName(value = "header_style", alternate = "headerStyle")
    private HeaderStyle headerStyle;

    @SerializedName(value = "hongbao_style", alternate = "hongbaoStyle")
    private HongbaoStyle hongbaoStyle;

    /**
     * A missing list means nothing is hidden.
     */
    @SerializedName(value = "vanish_fields", alternate = "vanishFields")
    private List<VanishField> vanishFields;

    @SerializedName(value = "logo_sub", alternate = "logoSub")
    private String logoSub;

    @SerializedName(value = "third_tab_name", alternate = "thirdTabName")
    private String thirdTabName;

    /**
     * Only the camelCase key is read for this field, unlike the fields above.
     */
    @SerializedName("logoSubV2")
    private String logoSubV2;

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public String getThirdTabName() {
        return thirdTabName;
    }

    /**
     * A header style that is missing, or that Gson could not map, is read as NORMAL, so callers
     * never get null.
     */
    public HeaderStyle getHeaderStyle() {
        return headerStyle == null ? HeaderStyle.NORMAL : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        return hongbaoStyle == null ? HongbaoStyle.NORMAL : hongbaoStyle;
    }

    /**
     * This is always the exact negation of isFieldVanished; with no list, every field counts as
     * visible.
     */
    public boolean isFieldVisible(VanishField field) {
        return !(vanishFields != null && vanishFields.contains(field));
    }

    public boolean isFieldVanished(VanishField field) {
        return vanishFields != null && vanishFields.contains(field);
    }

    /**
     * This turns null into "", while getLogoSub below can return null.
     */
    public String getLogoSubV2() {
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    public String getLogoSub() {
        return logoSub;
    }
}
