/*
 * Holds style settings read by Gson, where each field except logoSubV2 accepts either a snake_case
 * or a camelCase key. The getters add defaults: header and hongbao styles fall back to NORMAL when
 * absent, and logoSubV2 is passed through StringUtils2.nullToEmpty. vanishFields lists the display
 * elements to hide, and isFieldVisible and isFieldVanished give exact opposite answers for any
 * field.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FoodStyleConfig {
    @SerializedName(value = "default_color", alternate = {"defaultColor"})
    private String defaultColor;
    @SerializedName(value = "vanish_fields", alternate = {"vanishFields"})
    private List<VanishField> vanishFields;
    /**
     * This is the only field with a setter, so callers can change the price color after parsing.
     */
    @SerializedName(value = "price_color", alternate = {"priceColor"})
    protected String priceColor;
    @SerializedName(value = "third_tab_name", alternate = {"thirdTabName"})
    private String thirdTabName;
    @SerializedName(value = "header_style", alternate = {"headerStyle"})
    private HeaderStyle headerStyle;
    @SerializedName(value = "hongbao_style", alternate = {"hongbaoStyle"})
    private HongbaoStyle hongbaoStyle;
    @SerializedName(value = "logo_sub", alternate = {"logoSub"})
    private String logoSub;
    /**
     * Only the camelCase key is accepted here; there is no snake_case alternate.
     */
    @SerializedName(value = "logoSubV2")
    private String logoSubV2;

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String color) {
        priceColor = color;
    }

    public String getThirdTabName() {
        return thirdTabName;
    }

    /**
     * A missing header_style yields NORMAL, the same style as wire value "0".
     */
    public HeaderStyle getHeaderStyle() {
        return headerStyle == null ? HeaderStyle.NORMAL : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        return hongbaoStyle == null ? HongbaoStyle.NORMAL : hongbaoStyle;
    }

    /**
     * A field counts as visible unless the list exists and contains it, so a null list shows
     * everything. For example, with vanishFields = [DETAIL_PINDAN], this returns false for
     * DETAIL_PINDAN and true for DETAIL_PINDAN's neighbors.
     */
    public boolean isFieldVisible(VanishField vanishField) {
        return !(vanishFields != null && vanishFields.contains(vanishField));
    }

    /**
     * By De Morgan's law this is the negation of isFieldVisible for every input.
     */
    public boolean isFieldVanished(VanishField vanishField) {
        return !(vanishFields == null || !vanishFields.contains(vanishField));
    }

    public String getLogoSubV2() {
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    public String getLogoSub() {
        return logoSub;
    }

    /**
     * Constants are read from the dotted wire names, such as "detail.pindan".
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

    /**
     * On the wire these are the strings "0" to "3", in declaration order.
     */
    public enum HeaderStyle {
        @SerializedName("0")
        NORMAL, @SerializedName("1")
        FITMENT, @SerializedName("2")
        BRAND, @SerializedName("3")
        BIG_PROMOTION
    }

    public enum HongbaoStyle {
        @SerializedName("0")
        NORMAL, @SerializedName("1")
        GREEN
    }
}
