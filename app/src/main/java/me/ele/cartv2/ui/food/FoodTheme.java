/*
 * Describes a shop page theme: colours, a third tab label, header and red-packet styles, logo
 * subtitles, and a list of fields to hide. Gson fills it from JSON, and each field accepts either
 * a snake_case or a camelCase key. Getters fill in defaults for missing values: NORMAL for both
 * style enums, an empty string for logoSubV2, and visible for any field when the hide list is
 * absent. DefaultFoodTheme subclasses it and overrides several getters with fixed values.
 */
package me.ele.cartv2.ui.food;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.StringUtils2;

public class FoodTheme {
    private static transient IpChange $ipChange;

    /**
     * value is the primary Gson key and alternate lists other accepted keys, so either spelling in
     * the JSON fills this field.
     */
    @SerializedName(alternate = {"defaultColor"}, value = "default_color")
    private String defaultColor;

    /**
     * Protected rather than private so that DefaultFoodTheme's constructor can seed it.
     */
    @SerializedName(alternate = {"priceColor"}, value = "price_color")
    protected String priceColor;

    @SerializedName(alternate = {"thirdTabName"}, value = "third_tab_name")
    private String thirdTabName;

    @SerializedName(alternate = {"headerStyle"}, value = "header_style")
    private HeaderStyle headerStyle;

    @SerializedName(alternate = {"hongbaoStyle"}, value = "hongbao_style")
    private HongbaoStyle hongbaoStyle;

    @SerializedName(alternate = {"vanishFields"}, value = "vanish_fields")
    private List<VanishField> vanishFields;

    @SerializedName(alternate = {"logoSub"}, value = "logo_sub")
    private String logoSub;

    /**
     * Unlike the other fields, only the key "logoSubV2" is accepted here; a snake_case spelling
     * would leave it null.
     */
    @SerializedName(value = "logoSubV2")
    private String logoSubV2;

    static {
        ReportUtil.addClassCallTime(1084605768);
    }

    public String getDefaultColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12249")) {
            return (String) change.ipc$dispatch("12249", new Object[]{this});
        }
        return defaultColor;
    }

    public String getPriceColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12280")) {
            return (String) change.ipc$dispatch("12280", new Object[]{this});
        }
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12297")) {
            change.ipc$dispatch("12297", new Object[]{this, priceColor});
            return;
        }
        this.priceColor = priceColor;
    }

    public String getThirdTabName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12291")) {
            return (String) change.ipc$dispatch("12291", new Object[]{this});
        }
        return thirdTabName;
    }

    public HeaderStyle getHeaderStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12257")) {
            return (HeaderStyle) change.ipc$dispatch("12257", new Object[]{this});
        }
        // A missing or null header_style reads as NORMAL, so callers never have to handle null.
        return headerStyle == null ? HeaderStyle.NORMAL : headerStyle;
    }

    public HongbaoStyle getHongbaoStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12266")) {
            return (HongbaoStyle) change.ipc$dispatch("12266", new Object[]{this});
        }
        // Falls back to NORMAL in the same way when hongbao_style is absent.
        return hongbaoStyle == null ? HongbaoStyle.NORMAL : hongbaoStyle;
    }

    /**
     * 判断某个字段是否展示，在vanishField中的字段不展示
     *
     * @param field 字段
     * @return true 展示，false 不展示
     */
    public boolean isFieldVisible(VanishField field) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12230")) {
            return (Boolean) change.ipc$dispatch("12230", new Object[]{this, field});
        }
        // With no vanish list every field is visible. Otherwise a field is hidden only if the list
        // contains it, matched by enum identity.
        return vanishFields == null || !vanishFields.contains(field);
    }

    /**
     * Exact complement of isFieldVisible: a null list gives false, and otherwise the result is the
     * list's contains check.
     */
    public boolean isFieldVanished(VanishField field) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12239")) {
            return (Boolean) change.ipc$dispatch("12239", new Object[]{this, field});
        }
        return vanishFields != null && vanishFields.contains(field);
    }

    public String getLogoSubV2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12277")) {
            return (String) change.ipc$dispatch("12277", new Object[]{this});
        }
        // Never returns null: an absent logoSubV2 comes back as an empty string.
        return StringUtils2.nullToEmpty(logoSubV2);
    }

    /**
     * Returns the raw value with no null guard, unlike getLogoSubV2, so callers must handle null
     * themselves.
     */
    public String getLogoSub() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12286")) {
            return (String) change.ipc$dispatch("12286", new Object[]{this});
        }
        return logoSub;
    }

    /**
     * Gson writes and reads these constants as the strings "0" to "3" instead of their Java names.
     */
    public enum HeaderStyle {
        /**
         * 默认样式
         */
        @SerializedName(value = "0")
        NORMAL,

        /**
         * 外观样式
         */
        @SerializedName(value = "1")
        FITMENT,

        /**
         * 品牌样式
         */
        @SerializedName(value = "2")
        BRAND,

        /**
         * 大促样式
         */
        @SerializedName(value = "3")
        BIG_PROMOTION,
    }

    /**
     * Same string-code mapping as HeaderStyle, with "0" and "1".
     */
    public enum HongbaoStyle {
        /**
         * 默认样式
         */
        @SerializedName(value = "0")
        NORMAL,

        /**
         * 绿色样式
         */
        @SerializedName(value = "1")
        GREEN,
    }

    /**
     * Each constant is bound to a dotted key string, and those key strings are what appear in the
     * vanish_fields JSON array.
     */
    public enum VanishField {

        /**
         * 商品好评率
         */
        @SerializedName("global.food.satisfy_rate")
        GLOBAL_FOOD_SATISFY_RATE,

        /**
         * 商品月销量
         */
        @SerializedName("global.food.month_sales")
        GLOBAL_FOOD_MONTH_SALES,

        /**
         * 最近下单数
         */
        @SerializedName("global.recent_order_num")
        GLOBAL_RECENT_ORDER_NUM,

        /**
         * 单菜评论展示
         */
        @SerializedName("detail.food.comment")
        DETAIL_FOOD_COMMENT,

        /**
         * 拼单
         */
        @SerializedName("detail.pindan")
        DETAIL_PINDAN,

        /**
         * 详情页促销信息
         */
        @SerializedName("detail.promotion_info")
        DETAIL_PROMOTION_INFO,

        /**
         * 详情页故事
         */
        @SerializedName("detail.has_story")
        DETAIL_HAS_STORY,

        /**
         * 详情页动效
         */
        @SerializedName("detail.food.animation")
        DETAIL_FOOD_ANIMATION,
    }

}
