/*
 * Holds one coupon deserialized by Gson from JSON that can use snake_case keys, camelCase keys or
 * both; each camelCase value lands in a field whose name ends in 717. Most getters for such pairs
 * return the 717 value when it counts as set and otherwise fall back to the snake_case field, and
 * each getter has its own test for "set". Tip objects become SpannableStrings that color the first
 * occurrence of their highlight substring. The popup parameter string is URL-decoded and parsed
 * into a PopupParam on first request, then cached. Each Coupon, TipText and PopupParam method
 * first forwards its call to $ipChange when AndroidInstantRuntime reports support for that
 * method's key.
 */
package me.ele.shopdetailv2.model;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;

public class Coupon implements Serializable {
    /**
     * Static and transient, so Gson and Java serialization skip it; when AndroidInstantRuntime
     * reports support for a method's key, the method returns whatever ipc$dispatch returns instead
     * of running its own body.
     */
    private static transient IpChange $ipChange;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("activity_id")
    String activityId;

    /**
     * Camelcase twin of activityId; getActivityId prefers it unless it is null or empty.
     */
    @SerializedName("activityId")
    private String activityId717;

    @SerializedName("amount")
    private String value;

    @SerializedName("status")
    private CouponStatus status;

    @SerializedName("condition_type")
    private ConditionType conditionType;

    @SerializedName("conditionType")
    private ConditionType conditionType717;

    @SerializedName("exchange_type")
    private ExchangeType exchangeType;

    @SerializedName("exchangeType")
    private ExchangeType exchangeType717;

    @SerializedName("exchange_tips")
    private TipText exchangeTips;

    @SerializedName("exchange_left_num")
    private int exchangeLeftNums;

    /**
     * The JSON key here is exchangeLeftAmount, not a camelCase spelling of exchange_left_num,
     * though both feed getExchangeLeftNums.
     */
    @SerializedName("exchangeLeftAmount")
    private int exchangeLeftNums717;

    @SerializedName("exchange_consume_amount")
    private double exchangeConsumeAmount;

    @SerializedName("exchangeConsumeAmount")
    private double exchangeConsumeAmount717;

    @SerializedName("exchange_description")
    TipText exchangeDescription;

    @SerializedName("success_tips")
    private TipText takenSuccessTips;

    @SerializedName("succTip")
    private TipText takenSuccessTips717;

    @SerializedName("failTip")
    private TipText takenFailTips717;

    @SerializedName("popup_link")
    private String popupLink;

    @SerializedName("popupLink")
    private String popupLink717;

    @SerializedName("popup_tips")
    private TipText popupTips;

    @SerializedName("button_title")
    private String buttonTitle;

    @SerializedName("corner_title")
    private PageTitleStyle cornerTitle;

    @SerializedName("upgrade_rule")
    private int upgradeRule;

    @SerializedName("upgradeRule")
    private int upgradeRule717;

    @SerializedName("is_new_exclusive")
    private boolean isNewVip;

    @SerializedName("popup_param")
    private String popupParam;

    @SerializedName("popupParam")
    private String popupParam717;

    @SerializedName("hongbao_total_num")
    private int totalCouponNum;

    /**
     * Transient and without a JSON key, so it starts false after deserialization and changes only
     * through setVIPBonusHongbaoCanNotTaken.
     */
    private transient boolean vipBonusHongbaoCanNotTaken;
    /**
     * Lazily filled by getPopupParam; transient, so a deserialized or Java-deserialized coupon
     * starts with null here and parses again on first use.
     */
    private transient PopupParam parsedPopupParam;

    static {
        ReportUtil.addClassCallTime(1295561872);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isVIPBonusHongbaoCanNotTaken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "698")) {
            return ((Boolean) ipChange.ipc$dispatch("698", new Object[]{this})).booleanValue();
        }
        return this.vipBonusHongbaoCanNotTaken;
    }

    public void setVIPBonusHongbaoCanNotTaken(boolean vipBonusHongbaoCanNotTaken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "709")) {
            ipChange.ipc$dispatch("709", new Object[]{this, Boolean.valueOf(vipBonusHongbaoCanNotTaken)});
        } else {
            this.vipBonusHongbaoCanNotTaken = vipBonusHongbaoCanNotTaken;
        }
    }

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

        private CouponStatus(int value2) {
            this.value = value2;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * Codes run from -1 to 4; getIntExchangeType returns these codes, so -1 for YEAR_END_BONUS is
     * a valid result.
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

        private ExchangeType(int value2) {
            this.value = value2;
        }

        public final int value() {
            return this.value;
        }
    }

    public enum ConditionType {
        @SerializedName("0")
        NORMAL(0),
        @SerializedName("1")
        VIP(1),
        @SerializedName("3")
        SHOP_COUPON(3);
        
        private int value;

        private ConditionType(int value2) {
            this.value = value2;
        }

        public final int value() {
            return this.value;
        }
    }

    /**
     * Flavor maps codes 1 and 2 but, unlike the other enums, carries no numeric value.
     */
    public enum Flavor {
        @SerializedName("1")
        ALPHA,
        @SerializedName("2")
        BETA
    }

    public boolean isVIPBounsHongbao() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "701")) {
            return ((Boolean) ipChange.ipc$dispatch("701", new Object[]{this})).booleanValue();
        }
        // Reads only conditionType and exchangeType, not their 717 twins, so a coupon whose codes
        // arrived only under camelCase keys yields false here.
        if (this.conditionType == ConditionType.VIP && this.exchangeType == ExchangeType.BONUS) {
            z = true;
        }
        return z;
    }

    public String getActivityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "516")) {
            return (String) ipChange.ipc$dispatch("516", new Object[]{this});
        }
        // Example: activityId717 "" and activityId "A1" gives "A1", because an empty string falls
        // back just like null.
        return TextUtils.isEmpty(this.activityId717) ? this.activityId : this.activityId717;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "649")) {
            return (String) ipChange.ipc$dispatch("649", new Object[]{this});
        }
        return this.name;
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "549")) {
            return (String) ipChange.ipc$dispatch("549", new Object[]{this});
        }
        return this.description;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "686")) {
            return (String) ipChange.ipc$dispatch("686", new Object[]{this});
        }
        return this.value;
    }

    public CouponStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "675")) {
            return (CouponStatus) ipChange.ipc$dispatch("675", new Object[]{this});
        }
        return this.status;
    }

    public int getTotalCouponNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "678")) {
            return ((Integer) ipChange.ipc$dispatch("678", new Object[]{this})).intValue();
        }
        return this.totalCouponNum;
    }

    public boolean isSimpleCoupon() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "696")) {
            return ((Boolean) ipChange.ipc$dispatch("696", new Object[]{this})).booleanValue();
        }
        // True when value is null, empty or has no tilde; "5~10" is a range and gives false, while
        // "8" gives true.
        if (!StringUtils2.isNotEmpty(this.value) || !this.value.contains("~")) {
            z = true;
        }
        return z;
    }

    public String getMinValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "643")) {
            return (String) ipChange.ipc$dispatch("643", new Object[]{this});
        }
        if (!isSimpleCoupon()) {
            // For "5~10" the split gives ["5", "10"], so this returns "5"; for "~10" it returns
            // the empty first element.
            return this.value.split("~")[0];
        }
        return "";
    }

    public String getMaxValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "635")) {
            return (String) ipChange.ipc$dispatch("635", new Object[]{this});
        }
        if (!isSimpleCoupon()) {
            // For "5~10" this returns "10"; String.split drops trailing empty strings, so "5~"
            // yields one element and index 1 throws ArrayIndexOutOfBoundsException.
            return this.value.split("~")[1];
        }
        return "";
    }

    public ConditionType getConditionType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "531")) {
            return (ConditionType) ipChange.ipc$dispatch("531", new Object[]{this});
        }
        // Reads only the snake_case field conditionType.
        return this.conditionType;
    }

    public ExchangeType getExchangeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "590")) {
            return (ExchangeType) ipChange.ipc$dispatch("590", new Object[]{this});
        }
        // A non-null exchangeType717 wins; otherwise the snake_case value, which may itself be
        // null.
        return this.exchangeType717 == null ? this.exchangeType : this.exchangeType717;
    }

    public int getIntExchangeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "627")) {
            return ((Integer) ipChange.ipc$dispatch("627", new Object[]{this})).intValue();
        }
        // Looks only at exchangeType717; when it is null the result is 0, which equals FREE's
        // code, even if exchangeType holds another value.
        if (this.exchangeType717 != null) {
            return this.exchangeType717.value();
        }
        return 0;
    }

    public SpannableString getExchangeDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "560")) {
            return (SpannableString) ipChange.ipc$dispatch("560", new Object[]{this});
        }
        if (this.exchangeDescription != null) {
            return buildHighlightedText(this.exchangeDescription.getText(), this.exchangeDescription.getHighlight());
        }
        return new SpannableString("");
    }

    public SpannableString getExchangeTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "583")) {
            return (SpannableString) ipChange.ipc$dispatch("583", new Object[]{this});
        }
        if (this.exchangeTips != null) {
            return buildHighlightedText(this.exchangeTips.getText(), this.exchangeTips.getHighlight());
        }
        return new SpannableString("");
    }

    public SpannableString getExchangeSuccessTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "575")) {
            return (SpannableString) ipChange.ipc$dispatch("575", new Object[]{this});
        }
        // The camelCase tip takes priority; the snake_case tip is used only when succTip was
        // absent from the JSON.
        if (this.takenSuccessTips717 != null) {
            return buildHighlightedText(this.takenSuccessTips717.getText(), this.takenSuccessTips717.getHighlight());
        }
        if (this.takenSuccessTips != null) {
            return buildHighlightedText(this.takenSuccessTips.getText(), this.takenSuccessTips.getHighlight());
        }
        return new SpannableString("");
    }

    public SpannableString getFailTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "601")) {
            return (SpannableString) ipChange.ipc$dispatch("601", new Object[]{this});
        }
        // Only the camelCase failTip key exists, so there is no fallback; with no tip the result
        // is an empty span.
        if (this.takenFailTips717 != null) {
            return buildHighlightedText(this.takenFailTips717.getText(), this.takenFailTips717.getHighlight());
        }
        return new SpannableString("");
    }

    private SpannableString buildColoredText(String text, String highlight, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "611")) {
            return (SpannableString) ipChange.ipc$dispatch("611", new Object[]{this, text, highlight, Integer.valueOf(color)});
        } else if (!StringUtils2.isNotEmpty(text)) {
            return new SpannableString("");
        } else {
            SpannableString spanned = new SpannableString(text);
            // Only the first occurrence is colored; a null, empty or absent highlight leaves the
            // text plain.
            if (StringUtils2.isNotEmpty(highlight) && text.contains(highlight)) {
                int st = text.indexOf(highlight);
                // Example: text "Save 5 off" with highlight "5" gives st 5 and colors the range 5
                // to 6.
                spanned.setSpan(new ForegroundColorSpan(color), st, highlight.length() + st, 33);
            }
            return spanned;
        }
    }

    private SpannableString buildHighlightedText(String text, String highlight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "619")) {
            return (SpannableString) ipChange.ipc$dispatch("619", new Object[]{this, text, highlight});
        }
        // Every highlighted tip in this class goes through here, so they share one fixed color;
        // getPopupTipsSS is the only path that takes a caller color.
        return buildColoredText(text, highlight, -44231);
    }

    public int getExchangeLeftNums() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "565")) {
            return ((Integer) ipChange.ipc$dispatch("565", new Object[]{this})).intValue();
        }
        // A camelCase count of 0 or less falls back to exchangeLeftNums, so a real zero from
        // exchangeLeftAmount reads as the snake_case value.
        return this.exchangeLeftNums717 <= 0 ? this.exchangeLeftNums : this.exchangeLeftNums717;
    }

    public double getExchangeConsumeAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "556")) {
            return ((Double) ipChange.ipc$dispatch("556", new Object[]{this})).doubleValue();
        }
        // Written as not greater than zero so that 0, negatives and NaN in the camelCase amount
        // all fall back to exchangeConsumeAmount.
        return !(this.exchangeConsumeAmount717 > 0.0d) ? this.exchangeConsumeAmount : this.exchangeConsumeAmount717;
    }

    public boolean isAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "689")) {
            return ((Boolean) ipChange.ipc$dispatch("689", new Object[]{this})).booleanValue();
        }
        // Compares only status; a null or unmapped status gives false.
        return this.status == CouponStatus.AVAILABLE;
    }

    public TipText getPopupTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "667")) {
            return (TipText) ipChange.ipc$dispatch("667", new Object[]{this});
        }
        return this.popupTips;
    }

    public String getPopupLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "653")) {
            return (String) ipChange.ipc$dispatch("653", new Object[]{this});
        }
        // Same rule as getActivityId: a null or empty popupLink717 falls back to popupLink.
        return TextUtils.isEmpty(this.popupLink717) ? this.popupLink : this.popupLink717;
    }

    private int getRemainingToExchange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "521")) {
            return ((Integer) ipChange.ipc$dispatch("521", new Object[]{this})).intValue();
        }
        // Subtracts after both fallbacks and truncates toward zero, so consume 10.5 and left 3
        // give 7.
        return (int) (getExchangeConsumeAmount() - getExchangeLeftNums());
    }

    public int getUpgradeRule() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "681")) {
            return ((Integer) ipChange.ipc$dispatch("681", new Object[]{this})).intValue();
        }
        // Only exactly 0 falls back, so a negative upgradeRule717 is returned as is.
        return this.upgradeRule717 == 0 ? this.upgradeRule : this.upgradeRule717;
    }

    public SpannableString getPopupTipsSS(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "671")) {
            return (SpannableString) ipChange.ipc$dispatch("671", new Object[]{this, Integer.valueOf(color)});
        }
        SpannableString result = null;
        // Unlike buildColoredText there are no emptiness checks: text and highlight must be
        // non-null, since String.indexOf throws NullPointerException on a null highlight.
        if (this.popupTips != null) {
            String txt = this.popupTips.getText();
            result = new SpannableString(txt);
            String highlight = this.popupTips.getHighlight();
            // An empty highlight matches at index 0 and produces a zero-length span, leaving the
            // text visibly plain.
            int index = txt.indexOf(highlight);
            if (index >= 0) {
                result.setSpan(new ForegroundColorSpan(color), index, highlight.length() + index, 33);
            }
        }
        // A missing popupTips yields an empty SpannableString rather than null.
        return result == null ? new SpannableString("") : result;
    }

    public String getButtonTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "527")) {
            return (String) ipChange.ipc$dispatch("527", new Object[]{this});
        }
        return this.buttonTitle;
    }

    public PageTitleStyle getCornerTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "537")) {
            return (PageTitleStyle) ipChange.ipc$dispatch("537", new Object[]{this});
        }
        return this.cornerTitle;
    }

    public boolean isVIPHongbao() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "705")) {
            return ((Boolean) ipChange.ipc$dispatch("705", new Object[]{this})).booleanValue();
        }
        if (this.conditionType == ConditionType.VIP) {
            z = true;
        }
        return z;
    }

    public boolean isNewVip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "693")) {
            return ((Boolean) ipChange.ipc$dispatch("693", new Object[]{this})).booleanValue();
        }
        return this.isNewVip;
    }

    public PopupParam getPopupParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "662")) {
            return (PopupParam) ipChange.ipc$dispatch("662", new Object[]{this});
        } else if (this.parsedPopupParam != null) {
            return this.parsedPopupParam;
        } else {
            try {
                // Picks popupParam717 unless it is null or empty, URL-decodes it as UTF-8, then
                // parses the JSON; a null source string makes decode fail inside the try.
                this.parsedPopupParam = GsonProvider.getGson().fromJson(URLDecoder.decode(TextUtils.isEmpty(this.popupParam717) ? this.popupParam : this.popupParam717, "utf-8"), PopupParam.class);
                return this.parsedPopupParam;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Pairs a display text with a substring to color; both may be null when their keys are
     * missing.
     */
    public static class TipText {
        private static transient IpChange $ipChange;

        @SerializedName("highlight")
        private String highlight;

        @SerializedName("text")
        private String text;

        static {
            ReportUtil.addClassCallTime(885076901);
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "488")) {
                return (String) ipChange.ipc$dispatch("488", new Object[]{this});
            }
            return this.text;
        }

        public String getHighlight() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "481")) {
                return (String) ipChange.ipc$dispatch("481", new Object[]{this});
            }
            return this.highlight;
        }
    }

    /**
     * Parsed from the URL-encoded popup_param or popupParam string by Coupon.getPopupParam.
     */
    public static class PopupParam {
        private static transient IpChange $ipChange;

        @SerializedName("automatic_renewals")
        private String automaticRenewals;

        @SerializedName("reward_price")
        private String rewardPrice;

        static {
            ReportUtil.addClassCallTime(-264956939);
        }

        public String getAutomaticRenewals() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "505")) {
                return (String) ipChange.ipc$dispatch("505", new Object[]{this});
            }
            // Missing values come back as empty strings, so callers need not null-check either
            // getter.
            return StringUtils2.nullToEmpty(this.automaticRenewals);
        }

        public String getRewardPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "509")) {
                return (String) ipChange.ipc$dispatch("509", new Object[]{this});
            }
            return StringUtils2.nullToEmpty(this.rewardPrice);
        }
    }
}
