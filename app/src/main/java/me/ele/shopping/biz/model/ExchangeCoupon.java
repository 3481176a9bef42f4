/*
 * Gson data model for an exchangeable coupon or red packet offer whose JSON may use snake_case or
 * camelCase keys, so many values are held twice and each getter picks one by a fixed fallback
 * rule; callers should read through getters, not fields. Tip texts arrive as HighlightText pairs
 * and become SpannableStrings with the first occurrence of the highlight substring colored. The
 * popup parameter string is URL-decoded and parsed lazily into a cached PopupParam, and the super
 * VIP popup data is packed into a page URL. Every method first offers its call to the $ipChange
 * hook and runs its own body only when the hook declines.
 */
package me.ele.shopping.biz.model;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;

public class ExchangeCoupon implements Serializable {

    /**
     * Hook checked at the top of every method. When AndroidInstantRuntime.support reports the
     * method key as handled, the call goes through ipc$dispatch with this and the arguments, and
     * that result is returned instead of running the body below. Being static and transient, Gson
     * never reads or writes it.
     */
    private static transient IpChange $ipChange;

    /**
     * Snake_case form of the activity id. getActivityId returns it only when activityIdAlt is null
     * or empty. It is package-private, unlike most fields.
     */
    @SerializedName(value = "activity_id")
    String activityId;

    /**
     * 即 activity_id。调用的时候务必用getActivityId()
     */
    @SerializedName(value = "activityId")
    private String activityIdAlt;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "description")
    private String description;

    /**
     * Holds either one amount or a range written as min~max; see isSimpleCoupon.
     */
    @SerializedName(value = "amount")
    private String value;

    /**
     * Read directly by getConditionType, isVIPHongbao and isVIPBounsHongbao. None of them consults
     * conditionTypeAlt.
     */
    @SerializedName(value = "condition_type")
    private ConditionType conditionType;

    @SerializedName(value = "conditionType")
    private ConditionType conditionTypeAlt;

    @SerializedName(value = "exchange_type")
    private ExchangeType exchangeType;

    /**
     * 即 exchange_type。调用的时候务必用getExchangeType()
     */
    @SerializedName(value = "exchangeType")
    private ExchangeType exchangeTypeAlt;

    /**
     * Gson maps the JSON string to a CouponStatus through the enum's SerializedName values. A code
     * not listed there yields null, which isAvailable treats as not available.
     */
    @SerializedName(value = "status")
    private CouponStatus status;

    /** 该次活动一共发放多少个红包 */
    @SerializedName(value = "hongbao_total_num")
    private int totalCouponNum;

    /**
     * Rendered by getExchangeDescription, which returns an empty SpannableString rather than null
     * when this is absent.
     */
    @SerializedName(value = "exchange_description")
    HighlightText exchangeDescription;

    /**
     * Fallback for getExchangeLeftNums, used whenever exchangeLeftNumsAlt is zero or negative.
     */
    @SerializedName(value = "exchange_left_num")
    private int exchangeLeftNums;

    /** 调用getter的时候务必使用getExchangeLeftNums() */
    @SerializedName(value = "exchangeLeftAmount")
    private int exchangeLeftNumsAlt;

    /**
     * Fallback for getExchangeConsumeAmount, used unless exchangeConsumeAmountAlt is greater than
     * zero.
     */
    @SerializedName(value = "exchange_consume_amount")
    private double exchangeConsumeAmount;

    /** 调用getter的时候务必使用getExchangeConsumeAmount() */
    @SerializedName(value = "exchangeConsumeAmount")
    private double exchangeConsumeAmountAlt;

    @SerializedName(value = "popup_tips")
    private HighlightText popupTips;

    @SerializedName(value = "popup_link")
    private String popupLink;

    /**
     * URL-encoded JSON text. getPopupParam decodes and parses it, preferring this key and falling
     * back to popupParamAlt when this one is null or empty.
     */
    @SerializedName("popup_param")
    private String popupParam;

    @SerializedName(value = "exchange_tips")
    private HighlightText exchangeTips;

    /**
     * Used by getExchangeSuccessTips only when takenSuccessTipsAlt is absent.
     */
    @SerializedName(value = "success_tips")
    private HighlightText takenSuccessTips;

    @SerializedName(value = "button_title")
    private String buttonTitle;

    /**
     * getUpgradeRule returns this only when upgradeRuleAlt is exactly zero.
     */
    @SerializedName(value = "upgrade_rule")
    private int upgradeRule;

    @SerializedName(value = "upgradeRule")
    private int upgradeRuleAlt;

    @SerializedName(value = "popupParam")
    private String popupParamAlt;

    @SerializedName(value = "popupLink")
    private String popupLinkAlt;

    /**
     * 即 success_tips。调用的时候务必用getExchangeSuccessTips()
     */
    @SerializedName(value = "succTip")
    private HighlightText takenSuccessTipsAlt;

    /**
     * 调用的时候务必用getFailTips()
     */
    @SerializedName(value = "failTip")
    private HighlightText takenFailTipsAlt;

    /**
     * Source of the JSON packed into the page URL by getSuperVipPopLayerUrl. That method trims its
     * prices in place, so this object changes after the first call.
     */
    @SerializedName(value = "popup")
    private RedPacketInfo superVipCoupon;

    @SerializedName(value = "is_new_exclusive")
    private boolean isNewVip;

    /**
     * Client-side state, not part of the JSON. Gson skips it because it is transient, and it stays
     * false until setVIPBonusHongbaoCanNotTaken is called.
     */
    private transient boolean vipBonusHongbaoCanNotTaken;

    /**
     * Holds the result of the first successful parse in getPopupParam. Being transient, it is
     * neither filled from JSON nor serialized with the object.
     */
    private transient PopupParam popupParamCache;

    static {
        // Runs once when the class is initialized, registering it with ReportUtil before any
        // instance is used.
        ReportUtil.addClassCallTime(744876743);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isVIPBonusHongbaoCanNotTaken() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5675")) {

            return (boolean) change.ipc$dispatch("5675", new Object[]{this});
        }

        return vipBonusHongbaoCanNotTaken;
    }

    public void setVIPBonusHongbaoCanNotTaken(boolean vipBonusHongbaoCanNotTaken) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5703")) {

            change.ipc$dispatch("5703", new Object[]{this, vipBonusHongbaoCanNotTaken});
            return;
        }

        this.vipBonusHongbaoCanNotTaken = vipBonusHongbaoCanNotTaken;
    }

    /**
     * Gson maps the JSON strings "0", "1" and "3" to these constants, and value() returns the same
     * number as an int. Any other string deserializes to null.
     */
    public enum ConditionType {

        @SerializedName(value = "0")
        NORMAL(0),

        @SerializedName(value = "1")
        VIP(1),

        @SerializedName(value = "3")
        SHOP_COUPON(3);  // 店铺优惠券

        private int value;

        ConditionType(int value) {

            this.value = value;
        }

        public final int value() {

            return value;
        }
    }

    /**
     * Each constant's SerializedName string matches its value() code, so -1 through 4 round-trip.
     * getIntExchangeType returns value().
     */
    public enum ExchangeType {

        @SerializedName(value = "-1")
        YEAR_END_BONUS(-1),

        @SerializedName(value = "0")
        FREE(0),

        @SerializedName(value = "1")
        RIGHT(1),

        @SerializedName(value = "2")
        RED_PACKET(2),

        @SerializedName(value = "3")
        BONUS(3),

        @SerializedName(value = "4")
        FOODIE_PEA(4);  // 吃货豆

        private int value;

        ExchangeType(int value) {

            this.value = value;
        }

        public final int value() {

            return value;
        }
    }

    /**
     * The status codes are not contiguous: 2, 5, 8 and 9 have no constant, so such a code from the
     * server arrives as null.
     */
    public enum CouponStatus {

        @SerializedName(value = "0")
        AVAILABLE(0),

        @SerializedName(value = "1")
        TAKEN(1),

        @SerializedName(value = "3")
        NOT_VIP(3),

        @SerializedName(value = "4")
        NO_ENOUGH_BONUS(4),

        @SerializedName(value = "6")
        NO_ENOUGH_YEAR_END_BONUS(6),

        @SerializedName(value = "7")
        GET_BONUS_FROM_RENEW_VIP(7),

        @SerializedName(value = "10")
        TO_JOIN_VIP(10),

        @SerializedName(value = "11")
        NOT_OPEN_FOODIE_CARD(11),  // 未开通吃货卡

        @SerializedName(value = "12")
        UPGRADE_PEA(12),

        @SerializedName(value = "13")
        NOT_ENOUGH_PEA(13);


        private int value;

        CouponStatus(int value) {

            this.value = value;
        }

        public final int value() {

            return value;
        }
    }

    /**
     * Maps "1" and "2" to the two groups. Unlike the other enums, it carries no numeric value.
     */
    public enum TestGroup {

        @SerializedName("1")
        ALPHA,

        @SerializedName("2")
        BETA
    }  // 分别AB组

    /**
     * Target type for the decoded popup parameter JSON produced by getPopupParam.
     */
    public static class PopupParam {

        private static transient IpChange $ipChange;

        @SerializedName("automatic_renewals")
        private String automaticRenewals;

        @SerializedName("reward_price")
        private String rewardPrice;

        static {
            ReportUtil.addClassCallTime(-487283362);
        }

        /**
         * Both getters pass their raw field through StringUtils2.nullToEmpty before returning it.
         */
        public String getAutomaticRenewals() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5269")) {
                return (String) change.ipc$dispatch("5269", new Object[]{this});
            }

            return StringUtils2.nullToEmpty(automaticRenewals);
        }

        public String getRewardPrice() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5285")) {
                return (String) change.ipc$dispatch("5285", new Object[]{this});
            }

            return StringUtils2.nullToEmpty(rewardPrice);
        }

    }

    /**
     * Pairs a full text with the substring of it to color; buildHighlightSpan and getPopupTipsSS
     * read both parts. Either part is null when its key is missing from the JSON.
     */
    public static class HighlightText {

        private static transient IpChange $ipChange;

        @SerializedName(value = "text")
        private String text;

        @SerializedName(value = "highlight")
        private String highlight;

        static {
            ReportUtil.addClassCallTime(-1273747364);
        }

        public String getText() {

            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5220")) {

                return (String) change.ipc$dispatch("5220", new Object[]{this});
            }

            return text;
        }

        public String getHighlight() {

            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5196")) {

                return (String) change.ipc$dispatch("5196", new Object[]{this});
            }

            return highlight;
        }
    }

    /**
     * Prefers the camelCase key; null or "" in activityIdAlt falls back to activityId. With
     * activityIdAlt "" and activityId "A1", the result is "A1".
     */
    public String getActivityId() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5307")) {

            return (String) change.ipc$dispatch("5307", new Object[]{this});
        }

        return TextUtils.isEmpty(activityIdAlt) ? activityId : activityIdAlt;
    }

    public String getName() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5543")) {

            return (String) change.ipc$dispatch("5543", new Object[]{this});
        }

        return name;
    }

    public String getDescription() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5349")) {

            return (String) change.ipc$dispatch("5349", new Object[]{this});
        }

        return description;
    }

    public String getValue() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5648")) {

            return (String) change.ipc$dispatch("5648", new Object[]{this});
        }

        return value;
    }

    public CouponStatus getStatus() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5600")) {

            return (CouponStatus) change.ipc$dispatch("5600", new Object[]{this});
        }

        return status;
    }

    public int getTotalCouponNum() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5628")) {

            return (int) change.ipc$dispatch("5628", new Object[]{this});
        }

        return totalCouponNum;
    }

    /**
     * True when value is null, empty, or has no "~". For "5~10" it returns false, marking a range.
     * getMinValue and getMaxValue branch on this result.
     */
    public boolean isSimpleCoupon() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5666")) {

            return (boolean) change.ipc$dispatch("5666", new Object[]{this});
        }

        // 金额含 "~" 时为区间形式 "最小值~最大值"
        return !StringUtils2.isNotEmpty(value) || !value.contains("~");
    }

    /**
     * For a range such as "5~10", returns the part before "~", here "5". For a single amount it
     * returns "" rather than the amount itself.
     */
    public String getMinValue() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5527")) {

            return (String) change.ipc$dispatch("5527", new Object[]{this});
        }

        return !isSimpleCoupon() ? value.split("~")[0] : "";
    }

    /**
     * For "5~10", returns "10", the second piece of the split. For a single amount it returns "".
     */
    public String getMaxValue() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5512")) {

            return (String) change.ipc$dispatch("5512", new Object[]{this});
        }

        return !isSimpleCoupon() ? value.split("~")[1] : "";
    }

    public ConditionType getConditionType() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5333")) {

            return (ConditionType) change.ipc$dispatch("5333", new Object[]{this});
        }

        return conditionType;
    }

    /**
     * Prefers exchangeTypeAlt whenever it is non-null, otherwise returns the snake_case
     * exchangeType.
     */
    public ExchangeType getExchangeType() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5432")) {

            return (ExchangeType) change.ipc$dispatch("5432", new Object[]{this});
        }

        return exchangeTypeAlt == null ? exchangeType : exchangeTypeAlt;
    }

    /**
     * Reads only exchangeTypeAlt and returns its numeric code, or 0 when it is null.
     */
    public int getIntExchangeType() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5505")) {

            return (int) change.ipc$dispatch("5505", new Object[]{this});
        }

        return exchangeTypeAlt != null ? exchangeTypeAlt.value() : 0;
    }

    public SpannableString getExchangeDescription() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5372")) {

            return (SpannableString) change.ipc$dispatch("5372", new Object[]{this});
        }

        if (exchangeDescription != null) {
            return buildHighlightSpan(exchangeDescription.getText(), exchangeDescription.getHighlight());
        }
        return new SpannableString("");
    }

    public SpannableString getExchangeTips() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5416")) {

            return (SpannableString) change.ipc$dispatch("5416", new Object[]{this});
        }

        if (exchangeTips != null) {
            return buildHighlightSpan(exchangeTips.getText(), exchangeTips.getHighlight());
        }
        return new SpannableString("");
    }

    /**
     * Checks the camelCase succTip first and uses success_tips only when succTip is absent. With
     * neither present, the result is an empty SpannableString.
     */
    public SpannableString getExchangeSuccessTips() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5399")) {

            return (SpannableString) change.ipc$dispatch("5399", new Object[]{this});
        }

        if (takenSuccessTipsAlt != null) {
            return buildHighlightSpan(takenSuccessTipsAlt.getText(), takenSuccessTipsAlt.getHighlight());
        }
        if (takenSuccessTips != null) {
            return buildHighlightSpan(takenSuccessTips.getText(), takenSuccessTips.getHighlight());
        }
        return new SpannableString("");
    }

    /**
     * Only the failTip key feeds this. When it is missing, the result is an empty SpannableString.
     */
    public SpannableString getFailTips() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5442")) {

            return (SpannableString) change.ipc$dispatch("5442", new Object[]{this});
        }

        if (takenFailTipsAlt != null) {
            return buildHighlightSpan(takenFailTipsAlt.getText(), takenFailTipsAlt.getHighlight());
        }
        return new SpannableString("");
    }

    /**
     * Colors only the first occurrence of highlight. For text "Save 5 now" and highlight "5",
     * indexOf gives 5 and end is 6, so one character is colored. A null or empty text gives an
     * empty span. An empty highlight, or one not contained in the text, leaves the text uncolored.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
     */
    private SpannableString buildHighlightSpan(String text, String highlight, int color) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5450")) {

            return (SpannableString) change.ipc$dispatch("5450", new Object[]{this, text, highlight, color});
        }

        if (StringUtils2.isNotEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            if (StringUtils2.isNotEmpty(highlight) && text.contains(highlight)) {
                int start = text.indexOf(highlight);
                int end = start + highlight.length();
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }
        return new SpannableString("");
    }

    /**
     * Two-argument form used by all the tip getters. It fixes the color to one constant so their
     * highlights match.
     */
    private SpannableString buildHighlightSpan(String text, String highlight) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5485")) {

            return (SpannableString) change.ipc$dispatch("5485", new Object[]{this, text, highlight});
        }

        return buildHighlightSpan(text, highlight, 0xFFFF5339);
    }

    /**
     * 获取剩余兑数量
     */
    public int getExchangeLeftNums() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5385")) {

            return (int) change.ipc$dispatch("5385", new Object[]{this});
        }

        // A value of zero or below in the camelCase key counts as absent. With exchangeLeftAmount
        // 0 and exchange_left_num 4, the result is 4, so a genuine zero there cannot override the
        // other key.
        return (exchangeLeftNumsAlt <= 0) ? exchangeLeftNums : exchangeLeftNumsAlt;
    }

    /**
     * 获取一兑消耗hongbao数量
     */
    public double getExchangeConsumeAmount() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5363")) {

            return (double) change.ipc$dispatch("5363", new Object[]{this});
        }

        // The camelCase value wins only when strictly positive. With exchangeConsumeAmount 0 and
        // exchange_consume_amount 20.0, the result is 20.0.
        return (exchangeConsumeAmountAlt > 0) ? exchangeConsumeAmountAlt : exchangeConsumeAmount;
    }

    public boolean isAvailable() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5654")) {

            return (boolean) change.ipc$dispatch("5654", new Object[]{this});
        }

        // Compares the raw status field, so a null status from a missing or unknown code gives
        // false.
        return status == CouponStatus.AVAILABLE;
    }

    public HighlightText getPopupTips() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5568")) {

            return (HighlightText) change.ipc$dispatch("5568", new Object[]{this});
        }

        return popupTips;
    }

    public String getPopupLink() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5547")) {

            return (String) change.ipc$dispatch("5547", new Object[]{this});
        }

        // Uses the same fallback as getActivityId: the camelCase popupLink wins unless it is null
        // or empty. The result also feeds the scheme parameter in getSuperVipPopLayerUrl.
        return TextUtils.isEmpty(popupLinkAlt) ? popupLink : popupLinkAlt;
    }

    private int getRemainingToExchange() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5313")) {

            return (int) change.ipc$dispatch("5313", new Object[]{this});
        }

        // Subtracts the resolved left count from the resolved consume amount, and the int cast
        // truncates toward zero. For example, 20.0 and 4 give 16, while 7.9 and 2 give 5.
        return (int) (getExchangeConsumeAmount() - getExchangeLeftNums());
    }

    public int getUpgradeRule() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5634")) {

            return (int) change.ipc$dispatch("5634", new Object[]{this});
        }

        // Unlike the left-count rule, only exactly zero falls back, so a negative upgradeRuleAlt
        // is returned as is.
        if (upgradeRuleAlt == 0) {
            return upgradeRule;
        }
        return upgradeRuleAlt;
    }

    public String getRechargeBonusTitle() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5591")) {

            return (String) change.ipc$dispatch("5591", new Object[]{this});
        }

        // Fills the sp_exchange_bonus_title format string with the remaining count and the raw
        // amount text, in that order.
        return ResourceUtil.getString(R.string.sp_exchange_bonus_title, getRemainingToExchange(), getValue());
    }

    /**
     * Unlike the tip getters, this lets the caller choose the color and reads the raw
     * HighlightText directly. When popupTips is missing, the result is an empty span. When indexOf
     * does not find the highlight and returns -1, the text stays uncolored.
     */
    public SpannableString getPopupTipsSS(int color) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5577")) {

            return (SpannableString) change.ipc$dispatch("5577", new Object[]{this, color});
        }

        SpannableString ret = null;

        if (popupTips != null) {
            String pro = popupTips.getText();
            ret = new SpannableString(pro);
            String target = popupTips.getHighlight();

            int start = pro.indexOf(target);
            if (start >= 0) {
                int end = start + target.length();
                ret.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ret == null ? new SpannableString("") : ret;
    }

    public String getButtonTitle() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5321")) {

            return (String) change.ipc$dispatch("5321", new Object[]{this});
        }

        return buttonTitle;
    }

    public String getSuperVipPopLayerUrl(String shopId) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5608")) {

            return (String) change.ipc$dispatch("5608", new Object[]{this, shopId});
        }

        // Returns "" when the JSON had no popup object. Otherwise it builds the URL from a fixed
        // page address plus three query parameters.
        if (superVipCoupon != null) {
            Uri.Builder builder = Uri.parse("https://market.m.taobao.com/app/eleme/eleme-app-rax/pages/become-super-vip?spm=a2116h.app.0.0.3daf57e9U4j2jh&wh_weex=true")
                    .buildUpon();

            // 如果price或originPrice末尾为.0需要去掉
            if (StringUtils2.isNotEmpty(superVipCoupon.getPrice())) {
                // Trims a trailing ".0" only when the string is longer than two characters: "15.0"
                // becomes "15" and "0.0" becomes "0", while ".0" itself stays. The trimmed value
                // is written back into superVipCoupon, so later calls find it already trimmed.
                if (superVipCoupon.getPrice().length() > 2 && superVipCoupon.getPrice().endsWith(".0")) {
                    String price = superVipCoupon.getPrice().substring(0,
                            superVipCoupon.getPrice().length() - 2);
                    superVipCoupon.setPrice(price);
                }
            }
            if (StringUtils2.isNotEmpty(superVipCoupon.getOriginPrice())) {
                if (superVipCoupon.getOriginPrice().length() > 2 && superVipCoupon.getOriginPrice().endsWith(".0")) {
                    String originPrice = superVipCoupon.getOriginPrice().substring(0,
                            superVipCoupon.getOriginPrice().length() - 2);
                    superVipCoupon.setOriginPrice(originPrice);
                }
            }
            // The popup is serialized after trimming, so the JSON carries the shortened prices.
            // Uri.Builder percent-encodes each appended value.
            builder.appendQueryParameter("params", GsonProvider.getGson().toJson(superVipCoupon));
            builder.appendQueryParameter("scheme", getPopupLink());
            builder.appendQueryParameter("restaurant_id", shopId);

            return builder.toString();
        }
        return "";
    }

    /**
     * Reads the raw conditionType and exchangeType fields, not the camelCase alternatives that
     * getExchangeType resolves. True only for a VIP condition with a BONUS exchange.
     */
    public boolean isVIPBounsHongbao() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5681")) {

            return (boolean) change.ipc$dispatch("5681", new Object[]{this});
        }

        return (conditionType == ConditionType.VIP && exchangeType == ExchangeType.BONUS);
    }

    /**
     * True only when the snake_case condition_type is VIP; NORMAL, SHOP_COUPON and null all give
     * false.
     */
    public boolean isVIPHongbao() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5693")) {

            return (boolean) change.ipc$dispatch("5693", new Object[]{this});
        }

        return conditionType == ConditionType.VIP;
    }

    public boolean isNewVip() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5661")) {

            return (boolean) change.ipc$dispatch("5661", new Object[]{this});
        }

        return isNewVip;
    }

    public PopupParam getPopupParam() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5554")) {

            return (PopupParam) change.ipc$dispatch("5554", new Object[]{this});
        }

        // Once a parse has succeeded, the cached object is returned without decoding again.
        if (popupParamCache != null) {
            return popupParamCache;
        }

        // Uses popup_param unless it is null or empty, then popupParam. The text is URL-decoded as
        // UTF-8 before Gson parses it. Any exception is printed and leaves the cache null, so the
        // next call tries again. That includes decoding a null string when both keys are missing,
        // and malformed JSON.
        try {
            popupParamCache = GsonProvider.getGson()
                    .fromJson(URLDecoder.decode(TextUtils.isEmpty(popupParam) ? popupParamAlt : popupParam, "utf-8"),
                            PopupParam.class);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return popupParamCache;
    }
}
