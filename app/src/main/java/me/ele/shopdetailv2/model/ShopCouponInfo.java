/*
 * Holds one coupon offer from a shop detail response, filled by Gson from JSON in which many
 * values come in two spellings, and exposes getters that merge each pair into one value. Each pair
 * uses its own test for whether the camelCase value is set: an empty string, null, a count of zero
 * or less, an amount of zero or less, or exactly zero. The text getters turn TipText objects into
 * SpannableStrings with the highlight part coloured. The popup parameter is URL-decoded and parsed
 * only on first request, then kept in a transient cache.
 */
package me.ele.shopdetailv2.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;

public class ShopCouponInfo implements Serializable {

    @SerializedName("status")
    private CouponStatus status;

    @SerializedName("name")
    private String name;

    @SerializedName("activity_id")
    String activityId;

    // Fields suffixed with 717 map the camelCase keys and take precedence over their snake_case twins when set
    @SerializedName("activityId")
    private String activityId717;

    @SerializedName("corner_title")
    private TitleStyle cornerTitle;

    @SerializedName("hongbao_total_num")
    private int totalCouponNum;

    @SerializedName("amount")
    private String value;

    @SerializedName("condition_type")
    private ConditionType conditionType;

    @SerializedName("conditionType")
    private ConditionType conditionType717;

    @SerializedName("exchange_type")
    private ExchangeType exchangeType;

    @SerializedName("exchangeType")
    private ExchangeType exchangeType717;

    @SerializedName("description")
    private String description;

    @SerializedName("exchange_description")
    TipText exchangeDescription;

    @SerializedName("exchange_tips")
    private TipText exchangeTips;

    @SerializedName("exchangeLeftAmount")
    private int exchangeLeftNums717;

    @SerializedName("exchange_left_num")
    private int exchangeLeftNums;

    @SerializedName("exchangeConsumeAmount")
    private double exchangeConsumeAmount717;

    @SerializedName("exchange_consume_amount")
    private double exchangeConsumeAmount;

    @SerializedName("success_tips")
    private TipText takenSuccessTips;

    @SerializedName("failTip")
    private TipText takenFailTips717;

    @SerializedName("popup_tips")
    private TipText popupTips;

    @SerializedName("button_title")
    private String buttonTitle;

    @SerializedName("popup_link")
    private String popupLink;

    @SerializedName("popupLink")
    private String popupLink717;

    @SerializedName("popup_param")
    private String popupParam;

    @SerializedName("popupParam")
    private String popupParam717;

    /**
     * Transient, so Gson and Java serialization skip it; it stays null until getPopupParam
     * succeeds once.
     */
    private transient PopupParam popupParamCache;

    @SerializedName("upgrade_rule")
    private int upgradeRule;

    @SerializedName("upgradeRule")
    private int upgradeRule717;

    @SerializedName("is_new_exclusive")
    private boolean isNewVip;

    @SerializedName("succTip")
    private TipText takenSuccessTips717;

    /**
     * Transient client-side flag that no JSON key fills; it stays false until a caller sets it.
     */
    private transient boolean vipBonusHongbaoCanNotTaken;

    public boolean isVIPBonusHongbaoCanNotTaken() {
        return vipBonusHongbaoCanNotTaken;
    }

    public void setVIPBonusHongbaoCanNotTaken(boolean vipBonusHongbaoCanNotTaken) {
        this.vipBonusHongbaoCanNotTaken = vipBonusHongbaoCanNotTaken;
    }

    /**
     * Reads the raw snake_case fields directly, so the camelCase twins play no part in this check.
     */
    public boolean isVIPBounsHongbao() {
        return conditionType == ConditionType.VIP && exchangeType == ExchangeType.BONUS;
    }

    /**
     * Target of the JSON held in the popup param strings; getters return an empty string for
     * absent keys.
     */
    public static class PopupParam {
        @SerializedName("automatic_renewals")
        private String automaticRenewals;

        @SerializedName("reward_price")
        private String rewardPrice;

        public String getAutomaticRenewals() {
            return StringUtils2.nullToEmpty(automaticRenewals);
        }

        public String getRewardPrice() {
            return StringUtils2.nullToEmpty(rewardPrice);
        }
    }

    /**
     * A display string plus an optional substring of it that the builders colour.
     */
    public static class TipText {
        @SerializedName("text")
        private String text;

        @SerializedName("highlight")
        private String highlight;

        public String getText() {
            return text;
        }

        public String getHighlight() {
            return highlight;
        }
    }

    public String getActivityId() {
        // An empty or null camelCase id falls back to the snake_case one.
        return TextUtils.isEmpty(activityId717) ? activityId : activityId717;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public CouponStatus getStatus() {
        return status;
    }

    public int getTotalCouponNum() {
        return totalCouponNum;
    }

    public boolean isSimpleCoupon() {
        // True when the amount is null or empty or has no tilde; a ranged amount such as "5~20" is
        // not simple.
        return !StringUtils2.isNotEmpty(value) || !value.contains("~");
    }

    public String getMinValue() {
        if (!isSimpleCoupon()) {
            // For "5~20" this returns "5"; the next method returns "20". Both return an empty
            // string for a simple amount.
            return value.split("~")[0];
        }
        return "";
    }

    public String getMaxValue() {
        if (!isSimpleCoupon()) {
            return value.split("~")[1];
        }
        return "";
    }

    /**
     * Returns only the snake_case value; conditionType717 is not consulted here.
     */
    public ConditionType getConditionType() {
        return conditionType;
    }

    public ExchangeType getExchangeType() {
        // Here the camelCase value wins whenever it is non-null.
        return exchangeType717 == null ? exchangeType : exchangeType717;
    }

    public int getIntExchangeType() {
        // Reads only the camelCase field and gives 0 when it is absent, so a value set only under
        // exchange_type also yields 0.
        return exchangeType717 != null ? exchangeType717.value() : 0;
    }

    public SpannableString getExchangeDescription() {
        if (exchangeDescription != null) {
            return buildDefaultHighlightedText(exchangeDescription.getText(), exchangeDescription.getHighlight());
        }

        return new SpannableString("");
    }

    public SpannableString getExchangeTips() {
        if (exchangeTips != null) {
            return buildDefaultHighlightedText(exchangeTips.getText(), exchangeTips.getHighlight());
        }

        return new SpannableString("");
    }

    public SpannableString getExchangeSuccessTips() {
        // The camelCase success tip takes priority; the snake_case one is used only when it is
        // null.
        if (takenSuccessTips717 != null) {
            return buildDefaultHighlightedText(takenSuccessTips717.getText(), takenSuccessTips717.getHighlight());
        }

        if (takenSuccessTips != null) {
            return buildDefaultHighlightedText(takenSuccessTips.getText(), takenSuccessTips.getHighlight());
        }

        return new SpannableString("");
    }

    public SpannableString getFailTips() {
        if (takenFailTips717 != null) {
            return buildDefaultHighlightedText(takenFailTips717.getText(), takenFailTips717.getHighlight());
        }

        return new SpannableString("");
    }

    private SpannableString buildHighlightedText(String text, String highlight, int color) {
        // Null or empty text gives an empty SpannableString and the highlight is ignored.
        if (StringUtils2.isNotEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            // Only the first occurrence is coloured: text "Save 5 now" with highlight "5" gives
            // start 5, end 6. A highlight absent from the text leaves the string uncoloured.
            if (StringUtils2.isNotEmpty(highlight) && text.contains(highlight)) {
                int start = text.indexOf(highlight);
                int end = start + highlight.length();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        return new SpannableString("");
    }

    private SpannableString buildDefaultHighlightedText(String text, String highlight) {
        // Every highlighted tip in this class gets the same fixed ARGB colour.
        return buildHighlightedText(text, highlight, 0xFFFF5339);
    }

    public int getExchangeLeftNums() {
        // A camelCase count of zero or less falls back, so a real zero sent only under the
        // camelCase key reads as the snake_case value.
        return exchangeLeftNums717 <= 0 ? exchangeLeftNums : exchangeLeftNums717;
    }

    public double getExchangeConsumeAmount() {
        // Same rule for amounts: the camelCase value is used only when strictly positive.
        return exchangeConsumeAmount717 > 0 ? exchangeConsumeAmount717 : exchangeConsumeAmount;
    }

    public boolean isAvailable() {
        return CouponStatus.AVAILABLE == status;
    }

    public TipText getPopupTips() {
        return popupTips;
    }

    public String getPopupLink() {
        return TextUtils.isEmpty(popupLink717) ? popupLink : popupLink717;
    }

    private int getExchangeRemain() {
        // Consume amount minus left count, truncated toward zero: 10.5 minus 3 gives 7.
        return (int) (getExchangeConsumeAmount() - getExchangeLeftNums());
    }

    public int getUpgradeRule() {
        // Any non-zero camelCase value wins, negative ones included; only zero falls back.
        return upgradeRule717 == 0 ? upgradeRule : upgradeRule717;
    }

    /**
     * Unlike the default builders, the caller picks the colour. When popupTips is null the result
     * is an empty SpannableString rather than null.
     */
    public SpannableString getPopupTipsSS(int color) {
        SpannableString spannableString = null;
        if (popupTips != null) {
            String popupTipsText = popupTips.getText();
            spannableString = new SpannableString(popupTipsText);
            String highlight = popupTips.getHighlight();
            int start = popupTipsText.indexOf(highlight);

            // A negative index means the highlight was not found, so no span is set.
            if (start >= 0) {
                int end = start + highlight.length();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString == null ? new SpannableString("") : spannableString;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public TitleStyle getCornerTitle() {
        return cornerTitle;
    }

    public boolean isVIPHongbao() {
        return conditionType == ConditionType.VIP;
    }

    public boolean isNewVip() {
        return isNewVip;
    }

    public PopupParam getPopupParam() {
        // Once a parse succeeds, the cached object is returned and the raw strings are never read
        // again.
        if (popupParamCache != null) {
            return popupParamCache;
        }

        try {
            // The param arrives URL-encoded JSON; the parsed result is cached
            popupParamCache = GsonProvider.getGson().fromJson(
                    URLDecoder.decode(TextUtils.isEmpty(popupParam717) ? popupParam : popupParam717, "utf-8"),
                    PopupParam.class);
        } catch (Exception e) {
            // A failure to decode or parse returns null without caching, so every later call tries
            // the same work again.
            e.printStackTrace();
            return null;
        }

        return popupParamCache;
    }

    /**
     * Gson maps the numeric JSON strings to constants through SerializedName, and value() gives
     * the same number back as an int.
     */
    public enum ConditionType {
        @SerializedName("0")
        NORMAL(0),

        @SerializedName("1")
        VIP(1),

        @SerializedName("3")
        SHOP_COUPON(3);

        private int value;

        ConditionType(int value) {
            this.value = value;
        }

        public final int value() {
            return value;
        }
    }

    /**
     * YEAR_END_BONUS is the only negative code; FREE shares 0 with the default that
     * getIntExchangeType returns when nothing is set.
     */
    public enum ExchangeType {
        @SerializedName("-1")
        YEAR_END_BONUS(-1),

        @SerializedName("0")
        FREE(0),

        @SerializedName("1")
        RIGHT(1),

        @SerializedName("2")
        RED_PACKET(2),

        @SerializedName("3")
        BONUS(3),

        @SerializedName("4")
        FOODIE_PEA(4);

        private int value;

        ExchangeType(int value) {
            this.value = value;
        }

        public final int value() {
            return value;
        }
    }

    /**
     * Unlike the other enums it carries no int value, so only Gson's SerializedName mapping ties
     * it to its codes.
     */
    public enum Variant {
        @SerializedName("1") ALPHA,
        @SerializedName("2") BETA
    }

    /**
     * Status codes are not contiguous, so value() must be used instead of ordinal() to get the
     * server code back.
     */
    public enum CouponStatus {
        @SerializedName("0")
        AVAILABLE(0),

        @SerializedName("1")
        TAKEN(1),

        @SerializedName("3")
        NOT_VIP(3),

        @SerializedName("4")
        NO_ENOUGH_BONUS(4),

        @SerializedName("6")
        NO_ENOUGH_YEAR_END_BONUS(6),

        @SerializedName("7")
        GET_BONUS_FROM_RENEW_VIP(7),

        @SerializedName("10")
        TO_JOIN_VIP(10),

        @SerializedName("11")
        NOT_OPEN_FOODIE_CARD(11),

        @SerializedName("12")
        UPGRADE_PEA(12),

        @SerializedName("13")
        NOT_ENOUGH_PEA(13);

        private int value;

        CouponStatus(int value) {
            this.value = value;
        }

        public final int value() {
            return value;
        }
    }
}
