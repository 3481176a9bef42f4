/*
 * Holds one coupon or red-packet offer as read from JSON by Gson through the @SerializedName keys,
 * and turns its raw fields into display values. Many values arrive under two keys, one snake_case
 * and one camelCase, and several getters prefer the camelCase field (the one suffixed 717) when it
 * is set, falling back to the other. Tip texts are stored as HighlightText pairs and rendered by
 * buildHighlightedText into SpannableStrings with the first match colored. getPopupParam lazily
 * decodes and caches a URL-encoded JSON parameter, and getSuperVipPopLayerUrl packs the popup
 * RedPacketInfo as JSON into a page URL.
 */
package me.ele.shopping.biz.model;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;

public class CouponInfo implements Serializable {
    /**
     * Static, so Java serialization of a CouponInfo never writes it, and being transient it is
     * also skipped by Gson.
     */
    private static transient IpChange $ipChange;

    @SerializedName("activityId")
    private String activityId717;

    /**
     * Read from either "succTip" or "successTips"; getExchangeSuccessTips prefers this over
     * takenSuccessTips, which comes from "success_tips".
     */
    @SerializedName(alternate = {"successTips"}, value = "succTip")
    private HighlightText takenSuccessTips717;
    @SerializedName("failTip")
    private HighlightText takenFailTips717;
    @SerializedName("status")
    private CouponStatus status;
    @SerializedName("hongbao_total_num")
    private int totalCouponNum;
    @SerializedName("description")
    private String description;
    @SerializedName("conditionType")
    private ConditionType conditionType717;
    @SerializedName("name")
    private String name;
    @SerializedName("exchange_type")
    private ExchangeType exchangeType;
    @SerializedName("exchange_description")
    HighlightText exchangeDescription;
    @SerializedName("exchange_tips")
    private HighlightText exchangeTips;
    /**
     * getExchangeType returns this whenever it is non-null, otherwise exchangeType.
     */
    @SerializedName("exchangeType")
    private ExchangeType exchangeType717;
    @SerializedName("exchange_left_num")
    private int exchangeLeftNums;
    /**
     * getExchangeLeftNums uses this only when it is positive.
     */
    @SerializedName("exchangeLeftAmount")
    private int exchangeLeftNums717;
    @SerializedName("exchange_consume_amount")
    private double exchangeConsumeAmount;
    /**
     * getExchangeConsumeAmount uses this only when it is greater than zero.
     */
    @SerializedName("exchangeConsumeAmount")
    private double exchangeConsumeAmount717;
    @SerializedName("is_new_exclusive")
    private boolean isNewVip;
    @SerializedName("popup_tips")
    private HighlightText popupTips;
    @SerializedName("condition_type")
    private ConditionType conditionType;

    @SerializedName("success_tips")
    private HighlightText takenSuccessTips;
    @SerializedName("upgrade_rule")
    private int upgradeRule;
    /**
     * getUpgradeRule uses this whenever it is nonzero.
     */
    @SerializedName("upgradeRule")
    private int upgradeRule717;
    @SerializedName("amount")
    private String value;
    @SerializedName("activity_id")
    String activityId;
    @SerializedName("button_title")
    private String buttonTitle;
    /**
     * getSuperVipPopLayerUrl serializes this back to JSON and may first rewrite its prices in
     * place.
     */
    @SerializedName("popup")
    private RedPacketInfo superVipCoupon;

    @SerializedName("popup_link")
    private String popupLink;
    @SerializedName("popupLink")
    private String popupLink717;

    /**
     * URL-encoded JSON that getPopupParam decodes into a PopupParam; popupParam717 is used instead
     * unless it is empty.
     */
    @SerializedName("popup_param")
    private String popupParam;
    @SerializedName("popupParam")
    private String popupParam717;

    /**
     * Transient, so neither Java serialization nor Gson carries it; it is filled by the first
     * successful getPopupParam call.
     */
    private transient PopupParam cachedPopupParam;

    /**
     * Set only through the setter; being transient, it is false after deserialization until set
     * again.
     */
    private transient boolean vipBonusHongbaoCanNotTaken;

    public boolean isVIPBonusHongbaoCanNotTaken() {
        // When AndroidInstantRuntime.support accepts this key, the call goes to
        // $ipChange.ipc$dispatch with this as the argument and the boxed result is unwrapped; the
        // same guard opens the other methods of this class and of HighlightText and PopupParam.
        if (AndroidInstantRuntime.support($ipChange, "51099")) {
            return ((Boolean) $ipChange.ipc$dispatch("51099", new Object[]{this})).booleanValue();
        }
        return vipBonusHongbaoCanNotTaken;
    }

    public void setVIPBonusHongbaoCanNotTaken(boolean vipBonusHongbaoCanNotTaken) {
        if (AndroidInstantRuntime.support($ipChange, "51128")) {
            $ipChange.ipc$dispatch("51128", new Object[]{this, Boolean.valueOf(vipBonusHongbaoCanNotTaken)});
        } else {
            this.vipBonusHongbaoCanNotTaken = vipBonusHongbaoCanNotTaken;
        }
    }

    public boolean isVIPBounsHongbao() {
        if (AndroidInstantRuntime.support($ipChange, "51107")) {
            return ((Boolean) $ipChange.ipc$dispatch("51107", new Object[]{this})).booleanValue();
        }
        // Reads the snake_case conditionType and exchangeType fields directly rather than through
        // getExchangeType, so exchangeType717 plays no part here.
        return this.conditionType == ConditionType.VIP && this.exchangeType == ExchangeType.BONUS;
    }

    /**
     * A display text and the substring of it to color; either may be null when the JSON omits it,
     * and callers hand both to buildHighlightedText or getPopupTipsSS.
     */
    public static class HighlightText {
        private static transient IpChange $ipChange;
        @SerializedName("text")
        private String text;
        @SerializedName("highlight")
        private String highlight;

        public String getText() {
            if (AndroidInstantRuntime.support($ipChange, "51208")) {
                return (String) $ipChange.ipc$dispatch("51208", new Object[]{this});
            }
            return text;
        }

        public String getHighlight() {
            if (AndroidInstantRuntime.support($ipChange, "51198")) {
                return (String) $ipChange.ipc$dispatch("51198", new Object[]{this});
            }
            return highlight;
        }
    }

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
     * Ordered by code from -1 to 4; getIntExchangeType reads value() from here.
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
     * Codes are not contiguous: 2, 5, 8 and 9 have no constant. isAvailable tests for AVAILABLE
     * only.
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

        private CouponStatus(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * Carries only JSON names, with no numeric value() like the other enums.
     */
    public static enum Variant {
        @SerializedName("1")
        ALPHA,
        @SerializedName("2")
        BETA
    }

    /**
     * Shape of the JSON that getPopupParam decodes; both getters pass their string through
     * StringUtils2.nullToEmpty before returning it.
     */
    public static class PopupParam {
        private static transient IpChange $ipChange;
        @SerializedName("reward_price")
        private String rewardPrice;

        @SerializedName("automatic_renewals")
        private String automaticRenewals;

        public String getAutomaticRenewals() {
            if (AndroidInstantRuntime.support($ipChange, "51166")) {
                return (String) $ipChange.ipc$dispatch("51166", new Object[]{this});
            }
            return StringUtils2.nullToEmpty(this.automaticRenewals);
        }

        public String getRewardPrice() {
            if (AndroidInstantRuntime.support($ipChange, "51176")) {
                return (String) $ipChange.ipc$dispatch("51176", new Object[]{this});
            }
            return StringUtils2.nullToEmpty(this.rewardPrice);
        }
    }

    public String getActivityId() {
        if (AndroidInstantRuntime.support($ipChange, "50874")) {
            return (String) $ipChange.ipc$dispatch("50874", new Object[]{this});
        }
        // An empty or null activityId717 falls back to activityId.
        return TextUtils.isEmpty(this.activityId717) ? this.activityId : this.activityId717;
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "51000")) {
            return (String) $ipChange.ipc$dispatch("51000", new Object[]{this});
        }
        return this.name;
    }

    public String getDescription() {
        if (AndroidInstantRuntime.support($ipChange, "50906")) {
            return (String) $ipChange.ipc$dispatch("50906", new Object[]{this});
        }
        return this.description;
    }

    public String getValue() {
        if (AndroidInstantRuntime.support($ipChange, "51065")) {
            return (String) $ipChange.ipc$dispatch("51065", new Object[]{this});
        }
        return this.value;
    }

    public CouponStatus getStatus() {
        if (AndroidInstantRuntime.support($ipChange, "51041")) {
            return (CouponStatus) $ipChange.ipc$dispatch("51041", new Object[]{this});
        }
        return this.status;
    }

    public int getTotalCouponNum() {
        if (AndroidInstantRuntime.support($ipChange, "51058")) {
            return ((Integer) $ipChange.ipc$dispatch("51058", new Object[]{this})).intValue();
        }
        return this.totalCouponNum;
    }

    public boolean isSimpleCoupon() {
        if (AndroidInstantRuntime.support($ipChange, "51085")) {
            return ((Boolean) $ipChange.ipc$dispatch("51085", new Object[]{this})).booleanValue();
        }
        // True when value is null or empty or has no "~"; a value such as "5~10" is a range and
        // makes this false.
        return !StringUtils2.isNotEmpty(this.value) || !this.value.contains("~");
    }

    public String getMinValue() {
        if (AndroidInstantRuntime.support($ipChange, "50992")) {
            return (String) $ipChange.ipc$dispatch("50992", new Object[]{this});
        }
        // For "5~10" this returns "5"; a simple coupon gives "".
        return !isSimpleCoupon() ? this.value.split("~")[0] : "";
    }

    public String getMaxValue() {
        if (AndroidInstantRuntime.support($ipChange, "50985")) {
            return (String) $ipChange.ipc$dispatch("50985", new Object[]{this});
        }
        // For "5~10" this returns "10"; a simple coupon gives "".
        return !isSimpleCoupon() ? this.value.split("~")[1] : "";
    }

    public ConditionType getConditionType() {
        if (AndroidInstantRuntime.support($ipChange, "50902")) {
            return (ConditionType) $ipChange.ipc$dispatch("50902", new Object[]{this});
        }
        return this.conditionType;
    }

    public ExchangeType getExchangeType() {
        if (AndroidInstantRuntime.support($ipChange, "50942")) {
            return (ExchangeType) $ipChange.ipc$dispatch("50942", new Object[]{this});
        }
        return this.exchangeType717 == null ? this.exchangeType : this.exchangeType717;
    }

    public int getIntExchangeType() {
        if (AndroidInstantRuntime.support($ipChange, "50978")) {
            return ((Integer) $ipChange.ipc$dispatch("50978", new Object[]{this})).intValue();
        }
        // Unlike getExchangeType this has no fallback to exchangeType: a null exchangeType717
        // yields 0, the same code as FREE, even when exchangeType is set.
        return this.exchangeType717 == null ? 0 : this.exchangeType717.value();
    }

    public SpannableString getExchangeDescription() {
        if (AndroidInstantRuntime.support($ipChange, "50918")) {
            return (SpannableString) $ipChange.ipc$dispatch("50918", new Object[]{this});
        } else if (this.exchangeDescription != null) {
            return buildHighlightedText(this.exchangeDescription.getText(), this.exchangeDescription.getHighlight());
        } else {
            return new SpannableString("");
        }
    }

    public SpannableString getExchangeTips() {
        if (AndroidInstantRuntime.support($ipChange, "50936")) {
            return (SpannableString) $ipChange.ipc$dispatch("50936", new Object[]{this});
        } else if (this.exchangeTips != null) {
            return buildHighlightedText(this.exchangeTips.getText(), this.exchangeTips.getHighlight());
        } else {
            return new SpannableString("");
        }
    }

    public SpannableString getExchangeSuccessTips() {
        if (AndroidInstantRuntime.support($ipChange, "50930")) {
            return (SpannableString) $ipChange.ipc$dispatch("50930", new Object[]{this});
        } else if (this.takenSuccessTips717 != null) {
            return buildHighlightedText(this.takenSuccessTips717.getText(), this.takenSuccessTips717.getHighlight());
        } else if (this.takenSuccessTips != null) {
            return buildHighlightedText(this.takenSuccessTips.getText(), this.takenSuccessTips.getHighlight());
        } else {
            return new SpannableString("");
        }
    }

    public SpannableString getFailTips() {
        if (AndroidInstantRuntime.support($ipChange, "50949")) {
            return (SpannableString) $ipChange.ipc$dispatch("50949", new Object[]{this});
        } else if (this.takenFailTips717 != null) {
            return buildHighlightedText(this.takenFailTips717.getText(), this.takenFailTips717.getHighlight());
        } else {
            return new SpannableString("");
        }
    }

    /**
     * Colors only the first occurrence of highlightText. For example, text "Save 5 now, 5 left"
     * with highlight "5" spans indices 5 to 6 and the second "5" stays plain. Empty text gives an
     * empty SpannableString, and a highlight that is empty or not found leaves the text uncolored.
     */
    private SpannableString buildHighlightedText(String text, String highlightText, int highlightColor) {
        if (AndroidInstantRuntime.support($ipChange, "50958")) {
            return (SpannableString) $ipChange.ipc$dispatch("50958", new Object[]{this, text, highlightText, Integer.valueOf(highlightColor)});
        } else if (StringUtils2.isNotEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            if (StringUtils2.isNotEmpty(highlightText) && text.contains(highlightText)) {
                int start = text.indexOf(highlightText);
                // The end index is exclusive, so the span covers start up to start plus the
                // highlight length.
                ss.setSpan(new ForegroundColorSpan(highlightColor), start, highlightText.length() + start, 33);
            }
            return ss;
        } else {
            return new SpannableString("");
        }
    }

    private SpannableString buildHighlightedText(String text, String highlightedText) {
        if (AndroidInstantRuntime.support($ipChange, "50969")) {
            return (SpannableString) $ipChange.ipc$dispatch("50969", new Object[]{this, text, highlightedText});
        }
        // Every tip getter goes through this overload, so they all share this one fixed highlight
        // color.
        return buildHighlightedText(text, highlightedText, -44231);
    }

    public int getExchangeLeftNums() {
        if (AndroidInstantRuntime.support($ipChange, "50922")) {
            return ((Integer) $ipChange.ipc$dispatch("50922", new Object[]{this})).intValue();
        }
        // A camelCase count of 0 or below falls back: with exchangeLeftNums717 = 0 and
        // exchangeLeftNums = 5, the result is 5.
        return this.exchangeLeftNums717 <= 0 ? this.exchangeLeftNums : this.exchangeLeftNums717;
    }

    public double getExchangeConsumeAmount() {
        if (AndroidInstantRuntime.support($ipChange, "50911")) {
            return ((Double) $ipChange.ipc$dispatch("50911", new Object[]{this})).doubleValue();
        }
        // The negated comparison also falls back when exchangeConsumeAmount717 is NaN, since NaN >
        // 0 is false.
        return !(this.exchangeConsumeAmount717 > 0.0d) ? this.exchangeConsumeAmount : this.exchangeConsumeAmount717;
    }

    public boolean isAvailable() {
        if (AndroidInstantRuntime.support($ipChange, "51073")) {
            return ((Boolean) $ipChange.ipc$dispatch("51073", new Object[]{this})).booleanValue();
        }
        return this.status == CouponStatus.AVAILABLE;
    }

    public HighlightText getPopupTips() {
        if (AndroidInstantRuntime.support($ipChange, "51021")) {
            return (HighlightText) $ipChange.ipc$dispatch("51021", new Object[]{this});
        }
        return this.popupTips;
    }

    public String getPopupLink() {
        if (AndroidInstantRuntime.support($ipChange, "51005")) {
            return (String) $ipChange.ipc$dispatch("51005", new Object[]{this});
        }
        // An empty or null popupLink717 falls back to popupLink.
        return TextUtils.isEmpty(this.popupLink717) ? this.popupLink : this.popupLink717;
    }

    private int getAmountGap() {
        if (AndroidInstantRuntime.support($ipChange, "50883")) {
            return ((Integer) $ipChange.ipc$dispatch("50883", new Object[]{this})).intValue();
        }
        // Subtracts before the int cast, which truncates toward zero: consume 12.5 and left 10
        // give 2.5, returned as 2; consume 100 and left 30 give 70.
        return (int) (getExchangeConsumeAmount() - ((double) getExchangeLeftNums()));
    }

    public int getUpgradeRule() {
        if (AndroidInstantRuntime.support($ipChange, "51061")) {
            return ((Integer) $ipChange.ipc$dispatch("51061", new Object[]{this})).intValue();
        }
        // Any nonzero upgradeRule717, negative included, overrides upgradeRule.
        return this.upgradeRule717 == 0 ? this.upgradeRule : this.upgradeRule717;
    }

    public String getRechargeBonusTitle() {
        if (AndroidInstantRuntime.support($ipChange, "51036")) {
            return (String) $ipChange.ipc$dispatch("51036", new Object[]{this});
        }
        // Formats the sp_exchange_bonus_title resource with the amount gap as an Integer and then
        // the raw amount string, in that order.
        return ResourceHelper.getFormattedString(R.string.sp_exchange_bonus_title, Integer.valueOf(getAmountGap()), getValue());
    }

    public SpannableString getPopupTipsSS(int color) {
        if (AndroidInstantRuntime.support($ipChange, "51028")) {
            return (SpannableString) $ipChange.ipc$dispatch("51028", new Object[]{this, Integer.valueOf(color)});
        }
        SpannableString spannableString = null;
        if (this.popupTips != null) {
            String text = this.popupTips.getText();
            spannableString = new SpannableString(text);
            String highLight = this.popupTips.getHighlight();
            // Unlike buildHighlightedText, the color comes from the caller and the text is not
            // checked for emptiness first; the span is set only when indexOf finds the highlight.
            int start = text.indexOf(highLight);
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(color), start, highLight.length() + start, 33);
            }
        }
        // Without popupTips the result is an empty SpannableString, never null.
        return spannableString == null ? new SpannableString("") : spannableString;
    }

    public String getButtonTitle() {
        if (AndroidInstantRuntime.support($ipChange, "50893")) {
            return (String) $ipChange.ipc$dispatch("50893", new Object[]{this});
        }
        return this.buttonTitle;
    }

    public String getSuperVipPopLayerUrl(String restaurantId) {
        if (AndroidInstantRuntime.support($ipChange, "51047")) {
            return (String) $ipChange.ipc$dispatch("51047", new Object[]{this, restaurantId});
        } else if (this.superVipCoupon == null) {
            return "";
        } else {
            Uri.Builder uriBuilder = Uri.parse("https://market.example/app/shop/shop-app-rax/pages/become-super-vip?spm=YOUR_SPM_ID&wh_weex=true").buildUpon();
            // Drop a trailing ".0" from whole-number prices
            if (StringUtils2.isNotEmpty(this.superVipCoupon.getPrice()) && this.superVipCoupon.getPrice().length() > 2 && this.superVipCoupon.getPrice().endsWith(".0")) {
                // The length check above leaves a bare ".0" unchanged, while "12.0" becomes "12"
                // and "1.0" becomes "1". The shortened price is written back into superVipCoupon,
                // so it persists after this call and a later call sees the shortened value.
                this.superVipCoupon.setPrice(this.superVipCoupon.getPrice().substring(0, this.superVipCoupon.getPrice().length() - 2));
            }
            if (StringUtils2.isNotEmpty(this.superVipCoupon.getOriginPrice()) && this.superVipCoupon.getOriginPrice().length() > 2 && this.superVipCoupon.getOriginPrice().endsWith(".0")) {
                // The original price gets the same trailing ".0" treatment as the price.
                this.superVipCoupon.setOriginPrice(this.superVipCoupon.getOriginPrice().substring(0, this.superVipCoupon.getOriginPrice().length() - 2));
            }
            // The whole RedPacketInfo, with its prices as just rewritten, goes in as one JSON
            // string; Uri.Builder percent-encodes it along with the other two values.
            uriBuilder.appendQueryParameter("params", GsonProvider.getGson().toJson(this.superVipCoupon));
            // getPopupLink applies its camelCase-first fallback here.
            uriBuilder.appendQueryParameter("scheme", getPopupLink());
            uriBuilder.appendQueryParameter("restaurant_id", restaurantId);
            return uriBuilder.toString();
        }
    }

    public boolean isVIPHongbao() {
        if (AndroidInstantRuntime.support($ipChange, "51116")) {
            return ((Boolean) $ipChange.ipc$dispatch("51116", new Object[]{this})).booleanValue();
        }
        // Unlike isVIPBounsHongbao this ignores the exchange type, so any VIP-conditioned coupon
        // qualifies.
        return this.conditionType == ConditionType.VIP;
    }

    public boolean isNewVip() {
        if (AndroidInstantRuntime.support($ipChange, "51079")) {
            return ((Boolean) $ipChange.ipc$dispatch("51079", new Object[]{this})).booleanValue();
        }
        return this.isNewVip;
    }

    public PopupParam getPopupParam() {
        if (AndroidInstantRuntime.support($ipChange, "51013")) {
            return (PopupParam) $ipChange.ipc$dispatch("51013", new Object[]{this});
        }
        // A cached result is returned as is. Failures are not cached, so a failed decode is
        // retried on every call.
        if (this.cachedPopupParam != null) {
            return this.cachedPopupParam;
        }
        String popupParam;
        try {
            // popupParam717 wins unless it is empty. If both are null, URLDecoder.decode receives
            // null and throws, which the catch turns into a null result.
            if (TextUtils.isEmpty(this.popupParam717)) {
                popupParam = this.popupParam;
            } else {
                popupParam = this.popupParam717;
            }
            // The string is URL-decoded as UTF-8 before Gson parses it, so "%7B%7D" becomes "{}"
            // first.
            this.cachedPopupParam = (PopupParam) GsonProvider.getGson().fromJson(URLDecoder.decode(popupParam, "utf-8"), PopupParam.class);
            return this.cachedPopupParam;
        } catch (Exception e) {
            // Any decode or parse error is printed and reported as null, so callers must handle a
            // null PopupParam.
            e.printStackTrace();
            return null;
        }
    }
}
