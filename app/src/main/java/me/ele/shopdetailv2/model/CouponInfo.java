/*
 * Gson-mapped model of one shop coupon, covering its amount, status, exchange rules, tip texts and
 * popup data, read through getters. Many values can arrive under both a snake_case key and a
 * camelCase key. The getters merge each such pair by preferring the camelCase field (the ones
 * suffixed 717) when it is set, and otherwise falling back to the snake_case one. Tip texts arrive
 * as HighlightText pairs and are turned into SpannableStrings with one coloured span. Each method
 * of CouponInfo, HighlightText and PopupParam first asks AndroidInstantRuntime whether its key is
 * supported; if it is, the call goes to the static IpChange hook with this and the arguments, and
 * only otherwise does the local body run.
 */
package me.ele.shopdetailv2.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;

public class CouponInfo implements Serializable {
    /**
     * Shared static hook consulted at the start of every CouponInfo method; being transient and
     * static, it is never part of Gson or Java serialization.
     */
    private static transient IpChange $ipChange;
    /**
     * Lazily filled by getPopupParam; transient so neither Java serialization nor Gson's default
     * field handling carries a parsed copy along with the raw string.
     */
    private transient CouponInfo.PopupParam popupParamCache;
    /**
     * Paired with activityId717: getActivityId returns the camelCase value when it is non-empty
     * and this one otherwise.
     */
    @SerializedName("activity_id")
    String activityId;
    @SerializedName("activityId")
    private String activityId717;
    /**
     * Transient and not mapped from JSON, so it is only ever set through
     * setVIPBonusHongbaoCanNotTaken and starts false after parsing.
     */
    private transient boolean vipBonusHongbaoCanNotTaken;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("amount")
    private String value;
    @SerializedName("status")
    private CouponInfo.CouponStatus status;
    @SerializedName("hongbao_total_num")
    private int totalCouponNum;
    @SerializedName("condition_type")
    private CouponInfo.ConditionType conditionType;
    @SerializedName("conditionType")
    private CouponInfo.ConditionType conditionType717;
    @SerializedName("exchange_type")
    private CouponInfo.ExchangeType exchangeType;
    @SerializedName("exchangeType")
    private CouponInfo.ExchangeType exchangeType717;
    @SerializedName("exchange_description")
    CouponInfo.HighlightText exchangeDescription;
    @SerializedName("exchange_tips")
    private CouponInfo.HighlightText exchangeTips;
    @SerializedName("exchange_left_num")
    private int exchangeLeftNums;
    @SerializedName("exchangeLeftAmount")
    private int exchangeLeftNums717;
    @SerializedName("exchange_consume_amount")
    private double exchangeConsumeAmount;
    @SerializedName("exchangeConsumeAmount")
    private double exchangeConsumeAmount717;
    @SerializedName("popup_tips")
    private CouponInfo.HighlightText popupTips;
    @SerializedName("popup_param")
    private String popupParam;
    @SerializedName("popupParam")
    private String popupParam717;
    @SerializedName("popup_link")
    private String popupLink;
    @SerializedName("popupLink")
    private String popupLink717;
    @SerializedName("success_tips")
    private CouponInfo.HighlightText takenSuccessTips;
    @SerializedName("succTip")
    private CouponInfo.HighlightText takenSuccessTips717;
    @SerializedName("failTip")
    private CouponInfo.HighlightText takenFailTips717;
    @SerializedName("upgrade_rule")
    private int upgradeRule;
    @SerializedName("upgradeRule")
    private int upgradeRule717;
    @SerializedName("button_title")
    private String buttonTitle;
    @SerializedName("corner_title")
    private TitleStyle cornerTitle;
    @SerializedName("is_new_exclusive")
    private boolean isNewVip;

    public boolean isVIPBonusHongbaoCanNotTaken() {
        IpChange change = $ipChange;
        // Returns the flag set by the setter; JSON never sets it.
        return AndroidInstantRuntime.support(change, "2827") ? (Boolean) change.ipc$dispatch("2827", new Object[]{this}) : this.vipBonusHongbaoCanNotTaken;
    }

    public void setVIPBonusHongbaoCanNotTaken(boolean vipBonusHongbaoCanNotTaken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2857")) {
            change.ipc$dispatch("2857", new Object[]{this, vipBonusHongbaoCanNotTaken});
        } else {
            this.vipBonusHongbaoCanNotTaken = vipBonusHongbaoCanNotTaken;
        }
    }

    public boolean isVIPBounsHongbao() {
        IpChange change = $ipChange;
        // Compares integer codes of the snake_case fields only, so it is true just when both are
        // non-null, conditionType is VIP (1) and exchangeType is BONUS (3); the camelCase variants
        // are not consulted here.
        return AndroidInstantRuntime.support(change, "2841") ? (Boolean) change.ipc$dispatch("2841", new Object[]{this}) : this.conditionType != null && this.exchangeType != null && this.conditionType.value() == ConditionType.VIP.value() && this.exchangeType.value() == ExchangeType.BONUS.value();
    }

    public String getActivityId() {
        IpChange change = $ipChange;
        // An empty camelCase id counts as absent, so both null and "" fall back to the snake_case
        // id.
        return AndroidInstantRuntime.support(change, "2456") ? (String) change.ipc$dispatch("2456", new Object[]{this}) : TextUtils.isEmpty(this.activityId717) ? this.activityId : this.activityId717;
    }

    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2667") ? (String) change.ipc$dispatch("2667", new Object[]{this}) : this.name;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2513") ? (String) change.ipc$dispatch("2513", new Object[]{this}) : this.description;
    }

    public String getValue() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2771") ? (String) change.ipc$dispatch("2771", new Object[]{this}) : this.value;
    }

    public CouponInfo.CouponStatus getStatus() {
        IpChange change = $ipChange;
        // Gson maps an unlisted status code to null, which makes isAvailable false.
        return (CouponInfo.CouponStatus) (AndroidInstantRuntime.support(change, "2739") ? change.ipc$dispatch("2739", new Object[]{this}) : this.status);
    }

    public int getTotalCouponNum() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2750") ? (Integer) change.ipc$dispatch("2750", new Object[]{this}) : this.totalCouponNum;
    }

    // A value of the form "min~max" denotes a coupon with a value range.
    public boolean isSimpleCoupon() {
        IpChange change = $ipChange;
        // True when value is null or empty, or when it has no '~'; only a non-empty value
        // containing '~' is treated as a range.
        return AndroidInstantRuntime.support(change, "2819") ? (Boolean) change.ipc$dispatch("2819", new Object[]{this}) : !StringUtils2.isNotEmpty(this.value) || !this.value.contains("~");
    }

    public String getMinValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2660")) {
            return (String) change.ipc$dispatch("2660", new Object[]{this});
        } else {
            // For a range such as "3~8" this returns "3"; a plain value such as "5" yields "".
            return !this.isSimpleCoupon() ? this.value.split("~")[0] : "";
        }
    }

    public String getMaxValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2642")) {
            return (String) change.ipc$dispatch("2642", new Object[]{this});
        } else {
            // For "3~8" this returns "8"; a plain value yields "".
            return !this.isSimpleCoupon() ? this.value.split("~")[1] : "";
        }
    }

    public CouponInfo.ConditionType getConditionType() {
        IpChange change = $ipChange;
        // Reads only the snake_case field; conditionType717 is not merged in here.
        return (CouponInfo.ConditionType) (AndroidInstantRuntime.support(change, "2484") ? change.ipc$dispatch("2484", new Object[]{this}) : this.conditionType);
    }

    public CouponInfo.ExchangeType getExchangeType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2578")) {
            return (CouponInfo.ExchangeType) change.ipc$dispatch("2578", new Object[]{this});
        } else {
            // Null is the only test, so any parsed camelCase constant, FREE included, wins over
            // the snake_case one.
            return this.exchangeType717 == null ? this.exchangeType : this.exchangeType717;
        }
    }

    public int getIntExchangeType() {
        IpChange change = $ipChange;
        // Looks only at the camelCase field and returns 0 when it is null, which is also FREE's
        // code, so a missing value and FREE give the same number.
        return AndroidInstantRuntime.support(change, "2621") ? (Integer) change.ipc$dispatch("2621", new Object[]{this}) : this.exchangeType717 == null ? 0 : this.exchangeType717.value();
    }

    public SpannableString getExchangeDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2544")) {
            return (SpannableString) change.ipc$dispatch("2544", new Object[]{this});
        } else {
            // Highlighted with the fixed colour of the two-argument createHighlightedText; a
            // missing description yields an empty span rather than null.
            return this.exchangeDescription != null ? this.createHighlightedText(this.exchangeDescription.getText(), this.exchangeDescription.getHighlight()) : new SpannableString("");
        }
    }

    public SpannableString getExchangeTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2567")) {
            return (SpannableString) change.ipc$dispatch("2567", new Object[]{this});
        } else {
            return this.exchangeTips != null ? this.createHighlightedText(this.exchangeTips.getText(), this.exchangeTips.getHighlight()) : new SpannableString("");
        }
    }

    /**
     * Preference is decided by the object being non-null, not by its text, so a present succTip
     * with empty text returns "" without falling back to success_tips.
     */
    public SpannableString getExchangeSuccessTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2563")) {
            return (SpannableString) change.ipc$dispatch("2563", new Object[]{this});
        } else if (this.takenSuccessTips717 != null) {
            return this.createHighlightedText(this.takenSuccessTips717.getText(), this.takenSuccessTips717.getHighlight());
        } else {
            return this.takenSuccessTips != null ? this.createHighlightedText(this.takenSuccessTips.getText(), this.takenSuccessTips.getHighlight()) : new SpannableString("");
        }
    }

    public SpannableString getFailTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2589")) {
            return (SpannableString) change.ipc$dispatch("2589", new Object[]{this});
        } else {
            // Only the camelCase failTip key is read; there is no snake_case counterpart.
            return this.takenFailTips717 != null ? this.createHighlightedText(this.takenFailTips717.getText(), this.takenFailTips717.getHighlight()) : new SpannableString("");
        }
    }

    /**
     * Shared builder for the tip getters: empty text yields an empty SpannableString, and
     * otherwise only the first occurrence of highlightText is coloured.
     */
    private SpannableString createHighlightedText(String text, String highlightText, int highlightTextColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2598")) {
            return (SpannableString) change.ipc$dispatch("2598", new Object[]{this, text, highlightText, highlightTextColor});
        } else if (StringUtils2.isNotEmpty(text)) {
            SpannableString spannableString = new SpannableString(text);
            // The contains check keeps indexOf from returning -1, so a highlight that is missing
            // from the text leaves the string uncoloured instead of setting an invalid span.
            if (StringUtils2.isNotEmpty(highlightText) && text.contains(highlightText)) {
                int index = text.indexOf(highlightText);
                // Example: text "Save 5 yuan" with highlight "5" gives index 5 and a span over [5,
                // 6); flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(highlightTextColor), index, index + highlightText.length(), 33);
            }

            return spannableString;
        } else {
            return new SpannableString("");
        }
    }

    private SpannableString createHighlightedText(String text, String highlightText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2613")) {
            return (SpannableString) change.ipc$dispatch("2613", new Object[]{this, text, highlightText});
        } else {
            // Fixed colour integer applied by every tip getter that goes through this overload;
            // getPopupTipsSS takes its colour from the caller instead.
            int exchangeTipHighlightColor = -44231;
            return this.createHighlightedText(text, highlightText, exchangeTipHighlightColor);
        }
    }

    public int getExchangeLeftNums() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2551")) {
            return (Integer) change.ipc$dispatch("2551", new Object[]{this});
        } else {
            // The camelCase count is used only when positive: exchangeLeftNums717 = 0 with
            // exchangeLeftNums = 5 returns 5, and a negative camelCase value also falls back.
            return this.exchangeLeftNums717 <= 0 ? this.exchangeLeftNums : this.exchangeLeftNums717;
        }
    }

    public double getExchangeConsumeAmount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2522")) {
            return (Double) change.ipc$dispatch("2522", new Object[]{this});
        } else {
            // The camelCase amount wins only when strictly greater than zero; 0.0 or a negative
            // value falls back to the snake_case amount.
            return this.exchangeConsumeAmount717 > 0.0D ? this.exchangeConsumeAmount717 : this.exchangeConsumeAmount;
        }
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        // Identity comparison against the enum constant, so a null status (missing or unlisted
        // code) is not available.
        return AndroidInstantRuntime.support(change, "2786") ? (Boolean) change.ipc$dispatch("2786", new Object[]{this}) : this.status == CouponInfo.CouponStatus.AVAILABLE;
    }

    public CouponInfo.HighlightText getPopupTips() {
        IpChange change = $ipChange;
        // Returns the raw pair; getPopupTipsSS is the form that applies a colour.
        return (CouponInfo.HighlightText) (AndroidInstantRuntime.support(change, "2707") ? change.ipc$dispatch("2707", new Object[]{this}) : this.popupTips);
    }

    public String getPopupLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2675")) {
            return (String) change.ipc$dispatch("2675", new Object[]{this});
        } else {
            // An empty camelCase link counts as absent, the same rule as getActivityId.
            return TextUtils.isEmpty(this.popupLink717) ? this.popupLink : this.popupLink717;
        }
    }

    private int getExchangeShortfall() {
        IpChange change = $ipChange;
        // Uses the merged getters and truncates toward zero: consume amount 100.0 with 30 left
        // gives 70, and 12.9 with 2 left gives 10.
        return AndroidInstantRuntime.support(change, "2462") ? (Integer) change.ipc$dispatch("2462", new Object[]{this}) : (int) (this.getExchangeConsumeAmount() - (double) this.getExchangeLeftNums());
    }

    public int getUpgradeRule() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2762")) {
            return (Integer) change.ipc$dispatch("2762", new Object[]{this});
        } else {
            // Only exactly 0 counts as absent here, so a negative camelCase rule is still
            // returned, unlike getExchangeLeftNums.
            return this.upgradeRule717 == 0 ? this.upgradeRule : this.upgradeRule717;
        }
    }

    /**
     * Differs from the tip getters: it reads only the snake_case popupTips and lets the caller
     * choose the highlight colour.
     */
    public SpannableString getPopupTipsSS(int highLightTextColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2719")) {
            return (SpannableString) change.ipc$dispatch("2719", new Object[]{this, highLightTextColor});
        } else {
            SpannableString popupTipSS = null;
            if (this.popupTips != null) {
                String popupTipText = this.popupTips.getText();
                popupTipSS = new SpannableString(popupTipText);
                String highlightText = this.popupTips.getHighlight();
                // Only the first occurrence is coloured; when the highlight is not found, start is
                // -1 and the text is returned plain.
                int start = popupTipText.indexOf(highlightText);
                if (start >= 0) {
                    popupTipSS.setSpan(new ForegroundColorSpan(highLightTextColor), start, start + highlightText.length(), 33);
                }
            }

            // Covers the case where popupTips is null, so callers always get a non-null
            // SpannableString.
            if (popupTipSS == null) {
                popupTipSS = new SpannableString("");
            }

            return (SpannableString) popupTipSS;
        }
    }

    public String getButtonTitle() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2476") ? (String) change.ipc$dispatch("2476", new Object[]{this}) : this.buttonTitle;
    }

    public TitleStyle getCornerTitle() {
        IpChange change = $ipChange;
        return (TitleStyle) (AndroidInstantRuntime.support(change, "2496") ? change.ipc$dispatch("2496", new Object[]{this}) : this.cornerTitle);
    }

    public boolean isVIPHongbao() {
        IpChange change = $ipChange;
        // Like isVIPBounsHongbao, this reads only the snake_case conditionType and compares codes,
        // so it is true for VIP (1) whatever the exchange type.
        return AndroidInstantRuntime.support(change, "2846") ? (Boolean) change.ipc$dispatch("2846", new Object[]{this}) : this.conditionType != null && this.conditionType.value() == ConditionType.VIP.value();
    }

    public boolean isNewVip() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "2803") ? (Boolean) change.ipc$dispatch("2803", new Object[]{this}) : this.isNewVip;
    }

    // The URL-encoded JSON parameter is parsed once and cached.
    public CouponInfo.PopupParam getPopupParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2685")) {
            return (CouponInfo.PopupParam) change.ipc$dispatch("2685", new Object[]{this});
        } else if (this.popupParamCache != null) {
            return this.popupParamCache;
        } else {
            try {
                // The camelCase string is chosen when non-empty; the raw value is URL-encoded JSON
                // and must be decoded before Gson can read it.
                String sp = URLDecoder.decode(TextUtils.isEmpty(this.popupParam717) ? this.popupParam : this.popupParam717, "utf-8");
                // The cache is set only when this parse completes, so a later call returns the
                // same PopupParam object without decoding again.
                this.popupParamCache = (CouponInfo.PopupParam) GsonProvider.getGson().fromJson(sp, CouponInfo.PopupParam.class);
                return this.popupParamCache;
            } catch (Exception e) {
                // Any decode or parse exception leaves the cache empty and returns null, so the
                // next call tries the whole parse again.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Gson maps the JSON values "1" and "2" to these constants by their SerializedName; they carry
     * no integer code.
     */
    public static enum ActivityType {
        @SerializedName("1")
        ALPHA,
        @SerializedName("2")
        BETA;
    }

    /**
     * Codes are not contiguous: 2, 5, 8 and 9 have no constant, and Gson turns such values into a
     * null status.
     */
    public static enum CouponStatus {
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

        private CouponStatus(int pValue) {
            this.value = pValue;
        }

        /**
         * Returns the same number as the SerializedName, which lets callers compare codes as ints.
         */
        public final int value() {
            return this.value;
        }
    }

    /**
     * YEAR_END_BONUS uses the negative code -1, so code comparisons must not assume values of zero
     * or more.
     */
    public static enum ExchangeType {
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

        private ExchangeType(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * There is no constant for code 2; isVIPHongbao and isVIPBounsHongbao test against VIP's code
     * 1.
     */
    public static enum ConditionType {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        VIP(1),
        @SerializedName("3")
        SHOP_COUPON(3);

        private int value;

        private ConditionType(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * A display string plus the substring to colour inside it; the CouponInfo getters look up the
     * highlight by its first occurrence in text.
     */
    public static class HighlightText {
        private static transient IpChange $ipChange;
        @SerializedName("text")
        private String text;
        @SerializedName("highlight")
        private String highlight;

        public String getText() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "2883") ? (String) change.ipc$dispatch("2883", new Object[]{this}) : this.text;
        }

        public String getHighlight() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "2874") ? (String) change.ipc$dispatch("2874", new Object[]{this}) : this.highlight;
        }
    }

    /**
     * Parsed by getPopupParam from the URL-decoded popup_param or popupParam string.
     */
    public static class PopupParam {
        private static transient IpChange $ipChange;
        @SerializedName("automatic_renewals")
        private String automaticRenewals;
        @SerializedName("reward_price")
        private String rewardPrice;

        public String getAutomaticRenewals() {
            IpChange change = $ipChange;
            // The raw value is passed through StringUtils2.nullToEmpty before it is returned.
            return AndroidInstantRuntime.support(change, "2371") ? (String) change.ipc$dispatch("2371", new Object[]{this}) : StringUtils2.nullToEmpty(this.automaticRenewals);
        }

        public String getRewardPrice() {
            IpChange change = $ipChange;
            // Same handling as getAutomaticRenewals, applied to the reward_price value.
            return AndroidInstantRuntime.support(change, "2393") ? (String) change.ipc$dispatch("2393", new Object[]{this}) : StringUtils2.nullToEmpty(this.rewardPrice);
        }
    }
}
