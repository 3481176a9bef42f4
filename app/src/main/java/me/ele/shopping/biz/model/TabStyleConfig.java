/*
 * Holds style settings that Gson reads from either snake_case or camelCase keys. Enum settings
 * fall back to NORMAL when absent. The vanishFields list decides which page parts are hidden,
 * through isVanished and isNotVanished. The remaining string getters pass values through as read,
 * except getLogoSubV2.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class TabStyleConfig {

    /**
     * Each field takes the snake_case key first, and alternate lets the camelCase spelling fill it
     * too; if both appear, Gson keeps the last one read.
     */
    @SerializedName(value = "default_color", alternate = {"defaultColor"})
    private String defaultColor;
    @SerializedName(value = "price_color", alternate = {"priceColor"})
    private String priceColor;
    @SerializedName(value = "third_tab_name", alternate = {"thirdTabName"})
    private String thirdTabName;
    @SerializedName(value = "header_style", alternate = {"headerStyle"})
    private HeaderStyle headerStyle;
    @SerializedName(value = "hongbao_style", alternate = {"hongbaoStyle"})
    private HongbaoStyle hongbaoStyle;
    @SerializedName(value = "vanish_fields", alternate = {"vanishFields"})
    private List<VanishField> vanishFields;
    @SerializedName(value = "logo_sub", alternate = {"logoSub"})
    private String logoSub;
    /**
     * Unlike the fields above, logoSubV2 has no alternate key.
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

    public HeaderStyle getHeaderStyle() {
        // Also gives NORMAL when the JSON value is not one of 0 to 3, because Gson leaves an
        // unknown enum value null.
        return headerStyle == null ? HeaderStyle.NORMAL : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        return hongbaoStyle == null ? HongbaoStyle.NORMAL : hongbaoStyle;
    }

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

    public boolean isNotVanished(VanishField field) {
        // The two checks are exact opposites. A null list counts as nothing hidden, so every field
        // shows.
        return vanishFields == null || !vanishFields.contains(field);
    }

    public boolean isVanished(VanishField field) {
        return vanishFields != null && vanishFields.contains(field);
    }

    public enum VanishField {
        /**
         * The wire names are dotted strings. A list entry that matches none of them deserializes
         * as null and hides nothing.
         */
        @SerializedName("global.food.satisfy_rate")
        GLOBAL_FOOD_SATISFY_RATE,
        @SerializedName("global.food.month_sales")
        GLOBAL_FOOD_MONTH_SALES,
        @SerializedName("global.recent_order_num")
        GLOBAL_RECENT_ORDER_NUM,
        //商品评价
        @SerializedName("detail.food.comment")
        DETAIL_FOOD_COMMENT,
        //拼单
        @SerializedName("detail.pindan")
        DETAIL_PINDAN,
        @SerializedName("detail.promotion_info")
        DETAIL_PROMOTION_INFO,
        //餐厅故事
        @SerializedName("detail.has_story")
        DETAIL_HAS_STORY,
        //商品动画
        @SerializedName("detail.food.animation")
        DETAIL_FOOD_ANIMATION,
    }

    public String getLogoSubV2() {
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    public enum HongbaoStyle {
        /**
         * This follows the same rule as HeaderStyle: getHongbaoStyle reads missing or unknown
         * values as NORMAL.
         */
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        GREEN,
    }


    public String getLogoSub() {
        return logoSub;
    }
}
