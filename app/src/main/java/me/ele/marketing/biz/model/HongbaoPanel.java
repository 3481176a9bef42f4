/*
 * Gson model for a promotional panel of hongbaos, holding its title, texts, background, link and
 * colors, with nested models for each hongbao and its tags. getHongbaos hides any hongbao whose
 * serial number DisplayedHongbaos has recorded for today, while getHongbaoSns and getRestaurants
 * cover the whole list. The color getters turn server strings into ARGB ints or hex strings and
 * fall back to fixed defaults when the value is missing or cannot be parsed. The panel and hongbao
 * classes are also Serializable.
 */
package me.ele.marketing.biz.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.FilterItem;
import me.ele.StringUtils2;

public class HongbaoPanel implements Serializable {

    private static final long serialVersionUID = 1705830736381447640L;

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("description")
    private String description;

    @SerializedName("hongbao_list")
    private List<Hongbao> hongbaos;

    @SerializedName("background_image_hash")
    private String background;

    @SerializedName("target_link")
    private String link;

    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("begin_color")
    private String beginColor;

    @SerializedName("end_color")
    private String endColor;

    /**
     * Fallback mask gradient colors as ARGB, passed to ColorUtils.parseColor as the defaults for
     * begin_color and end_color.
     */
    private int[] defaultBottomColor = {0xFFFF454B, 0xFFEA1221};

    public String getLink() {
        // Null becomes an empty string, so callers need no null check.
        return link == null ? "" : link;
    }

    public String getDescription() {
        return description;
    }

    @ColorInt
    public int getBackgroundColor() {
        String ss = backgroundColor;

        // Adds the leading # the server may omit, so FF8800 becomes #FF8800; null is left as it
        // is.
        if (backgroundColor != null && !backgroundColor.startsWith("#")) {
            ss = "#" + backgroundColor;
        }

        // The result is opaque white whenever parsing throws: for null, for a named color such as
        // red turned into #red, or for malformed hex.
        int color = 0xFFFFFFFF;
        try {
            color = Color.parseColor(ss);
        } catch (Exception ignore) {
        }

        return color;
    }

    @NonNull
    @Size(2)
    public int[] getHongbaoMaskColors() {
        int begin = ColorUtils.parseColor(beginColor, defaultBottomColor[0]);
        int end = ColorUtils.parseColor(endColor, defaultBottomColor[1]);
        return new int[]{begin, end};
    }

    @NonNull
    @Size(2)
    public int[] getDefaultHongbaoMaskColors() {
        // Returns the field array itself, so a caller that writes into it changes this panel's
        // defaults.
        return defaultBottomColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<Hongbao> getHongbaos() {
        List<Hongbao> list = new ArrayList<>();
        // Loaded once per call from Hawk, which also applies the daily reset.
        Set<String> displayed = getDisplayedSns();
        for (int i = 0, size = CollectionUtils.size(hongbaos); i < size; i++) {
            Hongbao hongbao = hongbaos.get(i);
            // Keeps only hongbaos not shown today: with sns A, B and C where B is already
            // recorded, the result is A, C.
            if (!displayed.contains(hongbao.getSn())) {
                list.add(hongbao);
            }
        }
        return list;
    }

    public List<ShopHongbao> getRestaurants() {
        List<ShopHongbao> list = new ArrayList<>();
        for (int i = 0, size = CollectionUtils.size(hongbaos); i < size; i++) {
            HongbaoPanel.Hongbao hongbao = hongbaos.get(i);
            // The hongbao's restaurant_id goes into ShopHongbao's id field, which serializes as
            // id.
            list.add(new ShopHongbao(hongbao.activityId, hongbao.shopId, hongbao.rankId));
        }
        return list;
    }

    private Set<String> getDisplayedSns() {
        return DisplayedHongbaos.load().getDisplayedHongbaos();
    }

    public String getBackground() {
        return background;
    }

    /**
     * Unlike getHongbaos, this lists every serial number in list order, whether shown or not.
     */
    public List<String> getHongbaoSns() {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = CollectionUtils.size(hongbaos); i < size; i++) {
            HongbaoPanel.Hongbao hongbao = hongbaos.get(i);
            list.add(hongbao.getSn());
        }
        return list;
    }

    /**
     * Shop identifiers for one hongbao, serialized under the JSON names activity_id, id and
     * rank_id.
     */
    public static class ShopHongbao {

        @SerializedName("activity_id")
        int activityId;
        @SerializedName("id")
        String id;
        @SerializedName("rank_id")
        String rankId;

        public ShopHongbao(int activityId, String id, String rankId) {
            this.activityId = activityId;
            this.id = id;
            this.rankId = rankId;
        }
    }

    public static class Hongbao implements Serializable {

        private static final long serialVersionUID = -5725478268955613373L;

        /**
         * Int constants for hongbao_promotion_type; TYPE_3 is the value isSuperVIPCouponType tests
         * for.
         */
        public @interface HongbaoPromotionType {

            int TYPE_1 = 1;

            int TYPE_2 = 2;

            int TYPE_3 = 3;
        }

        private static final int SUPER_VIP_COUPON_TYPE = HongbaoPromotionType.TYPE_3;

        @SerializedName("sn")
        private String sn;

        @SerializedName(value = "amount")
        private double amount;

        @SerializedName(value = "hongbao_name")
        private String name;

        @SerializedName(value = "hongbao_name_color")
        private String nameColor;

        @SerializedName(value = "amount_color")
        private String amountColor;

        @SerializedName(value = "sum_condition_description")
        private String conditionDesc;

        @SerializedName(value = "sum_condition_color")
        private String conditionDescColor;

        @SerializedName(value = "human_time_desc")
        private String timeDesc;

        @SerializedName(value = "tags")
        private List<HongbaoTag> tags;

        @SerializedName("scheme")
        private String scheme;

        @SerializedName("icon_url")
        private String iconUrl;

        @SerializedName("scheme_text")
        private String schemeButtonText;

        @SerializedName("scheme_text_color")
        private String schemeButtonTextColor;

        @SerializedName("scheme_background_color")
        private String schemeButtonBgColor;

        @SerializedName("hongbao_type")
        private int type;

        @SerializedName("desc_color")
        private String descColor;

        @SerializedName("background_color")
        private String backgroundColor;

        @HongbaoPromotionType
        @SerializedName("hongbao_promotion_type")
        private int hongbaoPromotionType;

        @SerializedName(value = "contract_sn")
        private String contractSn;

        @SerializedName("to_be_generated")
        private boolean toBeGenerated;

        @SerializedName(value = "activity_id")
        private int activityId;

        @SerializedName(value = "restaurant_id")
        private String shopId;

        @SerializedName(value = "rank_id")
        private String rankId;

        public String getSn() {
            return sn;
        }

        public String getMoney() {
            // Prefixes the yuan sign to whatever StringUtils2.formatMoney makes of amount.
            return "¥" + StringUtils2.formatMoney(amount);
        }

        public List<FilterItem> getCategoryIcons() {
            // Builds at most three FilterItem badges from tags, in tag order; five tags give the
            // first three.
            List<FilterItem> list = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(tags)) {
                for (final HongbaoTag tag : tags) {
                    // Each anonymous item captures its own final tag and reads its name and color
                    // only when asked, so color parsing reruns on every getBackgroundColor call.
                    list.add(new FilterItem() {
                        @Override
                        public String getCharacter() {
                            return tag.getName();
                        }

                        @Override
                        public int getBackgroundColor() {
                            return tag.getColor();
                        }

                        @Override
                        public boolean isSolid() {
                            return false;
                        }
                    });
                    // The check comes after the add, so the loop stops as soon as the third item
                    // is in.
                    if (list.size() == 3) {
                        break;
                    }
                }
            }

            return list;
        }

        public String getName() {
            return name;
        }

        public String getConditionDesc() {
            return conditionDesc;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        @ColorInt
        public int getTimeDescColor() {
            // Unlike the string color getters, this supplies no default; the result is whatever
            // ColorUtils.parseColor returns for descColor.
            return ColorUtils.parseColor(descColor);
        }

        public String getScheme() {
            return scheme == null ? "" : scheme;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * This and the other string color getters return a fixed hex default when the field is
         * null or empty, since TextUtils.isEmpty covers both.
         */
        public String getNameColor() {
            return TextUtils.isEmpty(nameColor) ? "#333333" : nameColor;
        }

        public String getAmountColor() {
            return TextUtils.isEmpty(amountColor) ? "#ff0034" : amountColor;
        }

        public String getConditionDescColor() {
            return TextUtils.isEmpty(conditionDescColor) ? "#666666" : conditionDescColor;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getSchemeButtonText() {
            // Falls back to a fixed Chinese button label when scheme_text is null or empty.
            return TextUtils.isEmpty(schemeButtonText) ? "立即使用" : schemeButtonText;
        }

        public String getSchemeButtonTextColor() {
            return TextUtils.isEmpty(schemeButtonTextColor) ? "#ffffff" : schemeButtonTextColor;
        }

        public String getSchemeButtonBgColor() {
            return TextUtils.isEmpty(schemeButtonBgColor) ? "#ff0034" : schemeButtonBgColor;
        }

        public String getDescColor() {
            return descColor;
        }

        public String getBackgroundColor() {
            return TextUtils.isEmpty(backgroundColor) ? "#ffffff" : backgroundColor;
        }

        @HongbaoPromotionType
        public int getHongbaoPromotionType() {
            return hongbaoPromotionType;
        }

        /**
         * True only when hongbao_promotion_type is TYPE_3; a missing JSON value leaves 0 and gives
         * false.
         */
        public boolean isSuperVIPCouponType() {
            return hongbaoPromotionType == SUPER_VIP_COUPON_TYPE;
        }

        public String getContractSn() {
            return contractSn;
        }

        public boolean isToBeGenerated() {
            return toBeGenerated;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getRankId() {
            return rankId;
        }
    }

    /**
     * Neither field has SerializedName, so Gson maps the JSON keys name and color straight onto
     * them.
     */
    public static class HongbaoTag implements Serializable {

        private String name;
        private String color;

        public String getName() {
            return name;
        }

        /**
         * Parsed on each call through the outer class's parseColor, so a bad or missing color
         * yields opaque white.
         */
        public int getColor() {
            return parseColor(color);
        }
    }

    /**
     * Same rule as getBackgroundColor: prepend a missing #, parse, and return opaque white
     * 0xFFFFFFFF if parsing throws.
     */
    private static int parseColor(String color) {
        if (color != null && !color.startsWith("#")) {
            color = "#" + color;
        }

        int colorResult = 0xFFFFFFFF;
        try {
            colorResult = Color.parseColor(color);
        } catch (Exception ignore) {
        }
        return colorResult;
    }
}
