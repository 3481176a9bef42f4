/*
 * Holds theme settings sent with search results: color strings, a label URL, a tab name, and three
 * coded settings kept as enums or an enum list. Gson fills every field straight from its
 * @SerializedName key and maps enum values by their serialized names. For fastjson, the three enum
 * fields are marked deserialize = false, so their keys go through the annotated setters instead.
 * Those setters turn strings or ints into enums with the nested convert methods, and unknown codes
 * become null. Readers then use getHeaderStyle, which falls back to NORMAL, and canShowComponent
 * to decide what to hide.
 */
package me.ele.search.biz.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;

public class SearchTheme {

    private static transient IpChange $ipChange;
    @SerializedName("priceColor")
    public String priceColor;

    @SerializedName("defaultColor")
    public String defaultColor;

    @SerializedName("headerStyle")
    @JSONField(deserialize = false)
    public HeaderStyle headerStyle;

    /**
     * Components to hide. Null means none were sent, and canShowComponent then allows every
     * component.
     */
    @SerializedName("vanishFields")
    @JSONField(deserialize = false)
    public List<VanishItem> vanishItems;

    @SerializedName("logoSubV3")
    public String logoSubV3;

    @SerializedName("thirdTabName")
    public String thirdTabName;

    @SerializedName("hongbaoStyle")
    @JSONField(deserialize = false)
    public HongbaoStyle hongbaoStyle;

    public String getDefaultColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5003")) {
            return (String) ipChange.ipc$dispatch("5003", new Object[]{this});
        }

        return defaultColor;
    }

    public String getPriceColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5014")) {
            return (String) ipChange.ipc$dispatch("5014", new Object[]{this});
        }

        return priceColor;
    }

    public String getThirdTabName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5017")) {
            return (String) ipChange.ipc$dispatch("5017", new Object[]{this});
        }

        return thirdTabName;
    }

    @JSONField(name = "vanishFields")
    public void setVanishItems(List<String> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5026")) {
            ipChange.ipc$dispatch("5026", new Object[]{this, items});
            return;
        }

        if (items == null) {
            return;
        }
        vanishItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            VanishItem vanishItem = VanishItem.convert(items.get(i));
            if (vanishItem != null) {
                vanishItems.add(vanishItem);
            }
        }
    }

    @JSONField(name = "headerStyle")
    public void setHeaderStyle(int headerStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5020")) {
            ipChange.ipc$dispatch("5020", new Object[]{this, headerStyle});
            return;
        }

        // Codes outside 0 to 3 store null, which getHeaderStyle later reads as NORMAL.
        this.headerStyle = HeaderStyle.convert(headerStyle);
    }

    public HeaderStyle getHeaderStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5009")) {
            return (HeaderStyle) ipChange.ipc$dispatch("5009", new Object[]{this});
        }

        // Never null, so callers can switch on the result directly.
        return this.headerStyle == null ? HeaderStyle.NORMAL : this.headerStyle;
    }

    @JSONField(name = "hongbaoStyle")
    public void setHongbaoStyle(int hongbaoStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5024")) {
            ipChange.ipc$dispatch("5024", new Object[]{this, hongbaoStyle});
            return;
        }

        // Codes other than 0 and 1 store null, and no default is applied here.
        this.hongbaoStyle = HongbaoStyle.convert(hongbaoStyle);
    }

    public boolean canShowComponent(VanishItem vanishItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4993")) {
            return (Boolean) ipChange.ipc$dispatch("4993", new Object[]{this, vanishItem});
        }

        // Only the listed items are hidden, and a theme without the list shows every component.
        return vanishItems == null || !vanishItems.contains(vanishItem);
    }

    public String getLabelUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5011")) {
            return (String) ipChange.ipc$dispatch("5011", new Object[]{this});
        }

        // Returns an empty string instead of null, so callers need no null check.
        return StringUtils2.nullToEmpty(logoSubV3);
    }

    public enum VanishItem {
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
        DETAIL_FOOD_ANIMATION;

        /**
         * Matching is exact and case-sensitive. Null or any other name returns null, which
         * setVanishItems drops.
         */
        public static VanishItem convert(String fieldName) {
            if (TextUtils.equals("global.food.satisfy_rate", fieldName)) {
                return GLOBAL_FOOD_SATISFY_RATE;
            } else if (TextUtils.equals("global.food.month_sales", fieldName)) {
                return GLOBAL_FOOD_MONTH_SALES;
            } else if (TextUtils.equals("global.recent_order_num", fieldName)) {
                return GLOBAL_RECENT_ORDER_NUM;
            } else if (TextUtils.equals("detail.food.comment", fieldName)) {
                return DETAIL_FOOD_COMMENT;
            } else if (TextUtils.equals("detail.pindan", fieldName)) {
                return DETAIL_PINDAN;
            } else if (TextUtils.equals("detail.promotion_info", fieldName)) {
                return DETAIL_PROMOTION_INFO;
            } else if (TextUtils.equals("detail.has_story", fieldName)) {
                return DETAIL_HAS_STORY;
            } else if (TextUtils.equals("detail.food.animation", fieldName)) {
                return DETAIL_FOOD_ANIMATION;
            }
            return null;
        }
    }

    public enum HeaderStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        FITMENT,
        @SerializedName("2")
        BRAND,
        @SerializedName("3")
        BIG_PROMOTION;

        /**
         * Anything other than 0 to 3, negatives included, falls through to null.
         */
        public static HeaderStyle convert(int style) {
            switch (style) {
                case 0:
                    return NORMAL;
                case 1:
                    return FITMENT;
                case 2:
                    return BRAND;
                case 3:
                    return BIG_PROMOTION;
                default:
            }
            return null;
        }
    }

    public enum HongbaoStyle {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        GREEN;

        /**
         * Only 0 and 1 map to a constant; any other code returns null.
         */
        public static HongbaoStyle convert(int style) {
            switch (style) {
                case 0:
                    return NORMAL;
                case 1:
                    return GREEN;
                default:
            }
            return null;
        }
    }
}
