/*
 * Holds one coupon offer as read from JSON by Gson, with enums for its status, condition, exchange
 * and popup kinds. Its tip texts are turned into SpannableString values by coloring the first
 * place the highlight substring appears in the text. The amount may be one value or a "min~max"
 * range, and the getters split it on demand. The URL-encoded JSON in popup_param is decoded into a
 * PopupParam on first request and kept in a transient field for later calls.
 */
package me.ele.shopping.biz.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.GsonProvider;
import me.ele.shopping.R;

public class Coupon implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * The JSON key "amount" lands here and holds either a single amount or a range joined by "~",
     * such as "5~10".
     */
    @SerializedName("amount")
    private String value;

    @SerializedName("status")
    private CouponStatus status;

    @SerializedName("hongbao_total_num")
    private int totalCouponNum;

    @SerializedName("activity_id")
    String activityId;

    @SerializedName("condition_type")
    private ConditionType conditionType;

    @SerializedName("exchange_type")
    private ExchangeType exchangeType;

    @SerializedName("exchange_description")
    TipText exchangeDescription;

    @SerializedName("exchange_tips")
    private TipText exchangeTips;

    @SerializedName("success_tips")
    private TipText takenSuccessTips;

    @SerializedName("exchange_left_num")
    private int exchangeLeftNums;

    @SerializedName("exchange_consume_amount")
    private double exchangeConsumeAmount;

    @SerializedName("popup_tips")
    private TipText popupTips;

    @SerializedName("popup_link")
    private String popupLink;

    @SerializedName("is_new_exclusive")
    private boolean isNewVip;

    @SerializedName("popup_type")
    private PopupType popupType;

    @SerializedName("popup_param")
    private String popupParam;

    /**
     * Filled by getPopupParam on the first successful parse. Being transient, it is left out of
     * Java serialization and Gson by default also skips it.
     */
    private transient PopupParam cachedPopupParam;

    public String getActivityId() {
        return activityId;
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

    /**
     * True when the amount is empty or has no "~". For example, "5" gives true and "5~10" gives
     * false.
     */
    public boolean isSimpleCoupon() {
        return !StringUtils2.isNotEmpty(value) || !value.contains("~");
    }

    /**
     * For "5~10" this returns "5". For a simple amount it returns "" and does not split.
     */
    public String getMinValue() {
        return !isSimpleCoupon() ? value.split("~")[0] : "";
    }

    /**
     * For "5~10" this returns "10", the part after the first "~".
     */
    public String getMaxValue() {
        return !isSimpleCoupon() ? value.split("~")[1] : "";
    }

    public PopupType getPopupType() {
        return popupType;
    }

    public ConditionType getConditionType() {
        return conditionType;
    }

    public ExchangeType getExchangeType() {
        return exchangeType;
    }

    /**
     * Uses the default highlight color from the two-argument highlightSpan. With no description it
     * returns an empty span.
     */
    public SpannableString getExchangeDescription() {
        return exchangeDescription != null ? highlightSpan(exchangeDescription.getText(),
            exchangeDescription.getHighlight()) : new SpannableString("");
    }

    /**
     * Coupons whose condition is YEAR_END_BONUS color their highlight with -858747, and all others
     * use the default color. With no tips it returns an empty span.
     */
    public SpannableString getExchangeTips() {
        return exchangeTips != null ? conditionType == ConditionType.YEAR_END_BONUS ? highlightSpan(exchangeTips.getText(), exchangeTips.getHighlight(),
            -858747) : highlightSpan(exchangeTips.getText(), exchangeTips.getHighlight()) : new SpannableString("");
    }

    public SpannableString getExchangeSuccessTips() {
        return takenSuccessTips != null ? highlightSpan(takenSuccessTips.getText(), takenSuccessTips.getHighlight()) : new SpannableString("");
    }

    /**
     * Colors only the first match found by indexOf. For example, origin "Spend 20 get 5" with
     * highlight "20" gives index 6 and a span over 6..8. An empty highlight, or one that is absent
     * from the text, leaves the text plain, and empty origin text gives an empty span.
     */
    private SpannableString highlightSpan(String origin, String hightLight, int color) {
        SpannableString ss;
        if (StringUtils2.isNotEmpty(origin)) {
            ss = new SpannableString(origin);
            if (StringUtils2.isNotEmpty(hightLight) && origin.contains(hightLight)) {
                int index = origin.indexOf(hightLight);
                ss.setSpan(new ForegroundColorSpan(color), index, index + hightLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            ss = new SpannableString("");
        }
        return ss;
    }

    /**
     * Applies the default highlight color -44231.
     */
    private SpannableString highlightSpan(String origin, String hightLight) {
        return highlightSpan(origin, hightLight, -44231);
    }

    public int getExchangeLeftNums() {
        return exchangeLeftNums;
    }

    public double getExchangeConsumeAmount() {
        return exchangeConsumeAmount;
    }

    /**
     * Only AVAILABLE counts. Any other status, or a null status, gives false.
     */
    public boolean isAvailable() {
        return this.status == CouponStatus.AVAILABLE;
    }

    public TipText getPopupTips() {
        return popupTips;
    }

    public String getPopupLink() {
        return popupLink;
    }

    /**
     * The cast applies to exchangeConsumeAmount before the subtraction. For example, 10.8 consumed
     * with 3 left gives 10 - 3 = 7.
     */
    private int getExchangeRemaining() {
        return (int) exchangeConsumeAmount - exchangeLeftNums;
    }

    public String getRechargeBonusTitle() {
        // Passes the computed remaining count and the raw amount string into the format resource.
        return ResourceUtils.getString(R.string.sp_exchange_bonus_title, getExchangeRemaining(), getValue());
    }

    /**
     * Uses a color chosen by the caller instead of the fixed ones. When the highlight is not found
     * the text stays plain, and without popupTips the result is an empty span, never null.
     */
    public SpannableString getPopupTipsSS(int highLightColor) {
        SpannableString ss = null;
        if (popupTips != null) {
            String origin = popupTips.getText();
            ss = new SpannableString(origin);
            String hightLight = popupTips.getHighlight();
            int index = origin.indexOf(hightLight);
            if (index >= 0) {
                ss.setSpan(new ForegroundColorSpan(highLightColor), index, index + hightLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss == null ? new SpannableString("") : ss;
    }

    public boolean isNewVip() {
        return isNewVip;
    }

    /**
     * The wire values are strings with gaps, since "2" and "5" have no constant. Gson maps a value
     * without a constant to null, which makes isAvailable false.
     */
    public enum CouponStatus {
        @SerializedName("0")
        AVAILABLE,  // 可以被领取

        @SerializedName("1")
        TAKEN,      // 已经被领过

        @SerializedName("3")
        NOT_VIP,    // 不是 vip

        @SerializedName("4")
        NO_ENOUGH_BONUS,  // 余额不足

        @SerializedName("6")
        NO_ENOUGH_YEAR_END_BONUS,

        @SerializedName("7")
        GET_BONUS_FROM_RENEW_VIP
    }

    public enum ExchangeType {
        @SerializedName("-1")
        YEAR_END_BONUS,
        @SerializedName("0")
        FREE,
        @SerializedName("1")
        RIGHT, //会员权益
        @SerializedName("2")
        RED_PACKET, // 现金红包
        @SerializedName("3")
        BONUS, // 余额红包
    }

    public enum ConditionType {
        @SerializedName("0")
        NORMAL, @SerializedName("1")
        VIP, @SerializedName("2")
        YEAR_END_BONUS;
    }

    public enum PopupType {
        @SerializedName("1")
        ALPHA,
        @SerializedName("2")
        BETA;
    }

    /**
     * Holds a sentence together with the substring of it that should be drawn in a highlight
     * color.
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

    /**
     * Decodes popupParam from URL encoding as UTF-8, then parses the result as JSON. Any exception
     * during this is printed and null is returned without caching anything, so the next call tries
     * the parse again.
     */
    public PopupParam getPopupParam() {
        if (cachedPopupParam != null) {
            return cachedPopupParam;
        }

        try {
            cachedPopupParam = GsonProvider.getGson().fromJson(URLDecoder.decode(popupParam, "utf-8"),
                    PopupParam.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cachedPopupParam;
    }

    /**
     * Its getters turn a missing field into "" so callers never receive null.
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

}
