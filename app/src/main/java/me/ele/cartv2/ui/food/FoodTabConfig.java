/*
 * Holds per-shop tab styling parsed by Gson, where each key is accepted in snake_case or, through
 * the alternate, in camelCase. The two style getters substitute NORMAL when the key is absent or
 * its value matched no enum constant, so they never return null. vanishFields lists UI elements to
 * hide, and isVisibleFor and isVanished are exact opposites built on the same contains check.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FoodTabConfig {
    @SerializedName(value = "default_color", alternate = "defaultColor")
    private String defaultColor;
    /**
     * Unlike the other fields this one is protected and has a setter, so its value can be replaced
     * after parsing.
     */
    @SerializedName(value = "price_color", alternate = "priceColor")
    protected String priceColor;

    @SerializedName(value = "third_tab_name", alternate = "thirdTabName")
    private String thirdTabName;
    @SerializedName(value = "header_style", alternate = "headerStyle")
    private HeaderStyle headerStyle;
    @SerializedName(value = "hongbao_style", alternate = "hongbaoStyle")
    private HongbaoStyle hongbaoStyle;
    @SerializedName(value = "vanish_fields", alternate = "vanishFields")
    private List<VanishField> vanishFields;

    /**
     * Only the camelCase key is accepted here; getLogoSubV2 routes the value through
     * StringUtils2.nullToEmpty, while getLogoSub returns its field as is.
     */
    @SerializedName("logoSubV2")
    private String logoSubV2;
    @SerializedName(value = "logo_sub", alternate = "logoSub")
    private String logoSub;

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public String getThirdTabName() {
        return thirdTabName;
    }

    public HeaderStyle getHeaderStyle() {
        return headerStyle == null
                ? HeaderStyle.NORMAL
                : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        return hongbaoStyle == null
                ? HongbaoStyle.NORMAL
                : hongbaoStyle;
    }

    /**
     * True when the list is null or lacks the field: a null list gives true, and a list holding
     * DETAIL_PINDAN gives false for DETAIL_PINDAN.
     */
    public boolean isVisibleFor(VanishField field) {
        return !(vanishFields != null && vanishFields.contains(field));
    }

    public boolean isVanished(VanishField field) {
        return vanishFields != null && vanishFields.contains(field);
    }

    /**
     * Constants match the dotted strings in vanish_fields; a string Gson does not recognise
     * becomes a null entry that never matches any field.
     */
    public enum VanishField {
        @SerializedName(value = "global.food.satisfy_rate")
        GLOBAL_FOOD_SATISFY_RATE,

        @SerializedName(value = "global.food.month_sales")
        GLOBAL_FOOD_MONTH_SALES,

        @SerializedName(value = "global.recent_order_num")
        GLOBAL_RECENT_ORDER_NUM,

        @SerializedName(value = "detail.food.comment")
        DETAIL_FOOD_COMMENT,

        @SerializedName(value = "detail.pindan")
        DETAIL_PINDAN,

        @SerializedName(value = "detail.promotion_info")
        DETAIL_PROMOTION_INFO,

        @SerializedName(value = "detail.has_story")
        DETAIL_HAS_STORY,

        @SerializedName(value = "detail.food.animation")
        DETAIL_FOOD_ANIMATION,
    }

    public String getLogoSubV2() {
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    public String getLogoSub() {
        return logoSub;
    }

    /**
     * Payload values 0 to 3 map onto these constants through SerializedName.
     */
    public enum HeaderStyle {
        @SerializedName("0")
        NORMAL, @SerializedName("1")
        FITMENT, @SerializedName("2")
        BRAND, @SerializedName("3")
        BIG_PROMOTION;
    }

    public enum HongbaoStyle {
        @SerializedName("0")
        NORMAL, @SerializedName("1")
        GREEN;
    }

}
