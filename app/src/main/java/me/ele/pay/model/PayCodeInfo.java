/*
 * Holds one payment channel entry as Gson reads it from JSON, plus two UI-state values, the
 * selection flag and the shown pay amount, that the screen writes back through setters. Its
 * getters turn raw fields into display decisions. Availability combines the invalid flag with the
 * account balance for balance-type channels, marketing presence checks both the list and the text,
 * and null or empty texts fall back to defaults. The three amount getters pass the stored long
 * through AmountUtil.toYuan, while setUiPayAmount stores its argument as given. Every method first
 * offers the call to $ipChange and runs its own body only when AndroidInstantRuntime.support
 * returns false.
 */
package me.ele.pay.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.pay.network.AmountUtil;
import me.ele.pay.thirdparty.ThirdPartyPayer;

public class PayCodeInfo {
    /**
     * Static and transient, so Gson neither reads nor writes it. When it is set and support
     * accepts a method's id string, that method passes this and its arguments to ipc$dispatch and
     * returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-309589429);
    }

    /**
     * 支付渠道
     */
    @SerializedName(value = "payCode")
    private PayMethod payMethod;
    /**
     * 支付渠道名称
     */
    @SerializedName(value = "payCodeTitle")
    private String payCodeTitle;
    /**
     * 支付渠道描述
     */
    @SerializedName(value = "payCodeDesc")
    private String payCodeDesc;
    /**
     * 阿里支付显示账户
     */
    @SerializedName(value = "alipayAccount")
    String alipayAccount;
    /**
     * 账户金额
     */
    @SerializedName(value = "acctAmount")
    private long acctAmount;
    /**
     * 使用账户余额支付的金额
     */
    @SerializedName(value = "paidBalance")
    private long paidBalance;
    /**
     * 实际需要支付的金额
     */
    @SerializedName(value = "ui_state_payAmount")
    private long uiPayAmount;
    /**
     * 营销信息，营销文案
     */
    @SerializedName(value = "marketingDesc")
    private String marketingDesc;
    /**
     * 营销信息
     */
    @SerializedName(value = "marketingInfoList")
    private MarketingInfo[] marketingInfos;
    /**
     * 是否不可用
     */
    @SerializedName(value = "invalid")
    private boolean invalid = false;
    /**
     * 是否处于 UI 被选中状态
     */
    @SerializedName(value = "ui_state_selected")
    private boolean uiSelected;
    /**
     * 是否是上次支付方式
     */
    @SerializedName(value = "lastUsed")
    private boolean lastUsed;
    /**
     * 是否折叠显示
     */
    @SerializedName(value = "collapsed")
    private boolean collapsed;
    /**
     * 营销活动
     */
    @SerializedName(value = "promotionInfoList")
    private List<PromotionCampaign> promotionInfos;
    /**
     * 确认支付按钮文案
     */
    @SerializedName(value = "confirmPayButtonMsg")
    private String confirmButtonMsg;
    /**
     * 支付列表提示
     */
    @SerializedName(value = "payCodeTips")
    private String payCodeTips;
    /**
     * 营销内容
     */
    @SerializedName(value = "promotionTips")
    private String promotionTips;


    /**
     * Delegates to the channel enum, so payMethod must be non-null here. A JSON entry without
     * payCode leaves the field null, and this call then throws NullPointerException.
     */
    public ThirdPartyPayer getApi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63201")) {
            return (ThirdPartyPayer) ipChange.ipc$dispatch("63201", new Object[]{this});
        }
        return this.payMethod.getApi();
    }


    public boolean isUnavailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63361")) {
            return ((Boolean) ipChange.ipc$dispatch("63361", new Object[]{this})).booleanValue();
        }
        // Parsed as invalid || (isBalancePay() && ...). For example, an INTERNAL_ACCT entry with
        // invalid false and a converted balance of 0 is unavailable, while a non-balance channel
        // with a zero balance stays available. The balance test uses getAcctAmount, not the raw
        // field.
        return invalid || isBalancePay() && getAcctAmount() <= 0L;
    }

    public PayMethod getPayMethod() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63321")) {
            return (PayMethod) ipChange.ipc$dispatch("63321", new Object[]{this});
        }
        return this.payMethod;
    }


    public String getPayCodeTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63333")) {
            return (String) ipChange.ipc$dispatch("63333", new Object[]{this});
        }
        return this.payCodeTitle;
    }

    public boolean hasMarketingInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63344")) {
            return ((Boolean) ipChange.ipc$dispatch("63344", new Object[]{this})).booleanValue();
        }
        // True if the array has at least one element or the text is non-empty. A null array
        // together with a null or empty marketingDesc gives false.
        return (this.marketingInfos != null && this.marketingInfos.length != 0) || !TextUtils.isEmpty(this.marketingDesc);
    }

    public long getAcctAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63231")) {
            return ((Long) ipChange.ipc$dispatch("63231", new Object[]{this})).longValue();
        }
        return AmountUtil.toYuan(this.acctAmount);
    }

    public long getPaidBalance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63306")) {
            return ((Long) ipChange.ipc$dispatch("63306", new Object[]{this})).longValue();
        }
        return AmountUtil.toYuan(this.paidBalance);
    }

    /**
     * Reads through AmountUtil.toYuan, but setUiPayAmount writes the raw field, so a value set
     * there is converted on the way out. setUiSelected(false) also zeroes this field.
     */
    public long getUiPayAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63310")) {
            return ((Long) ipChange.ipc$dispatch("63310", new Object[]{this})).longValue();
        }
        return AmountUtil.toYuan(this.uiPayAmount);
    }

    public String getAlipayAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63192")) {
            return (String) ipChange.ipc$dispatch("63192", new Object[]{this});
        }
        return this.alipayAccount;
    }

    public boolean isCollapsedNotLastUsed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63353")) {
            return ((Boolean) ipChange.ipc$dispatch("63353", new Object[]{this})).booleanValue();
        }
        // Collapsing applies only to entries not marked as last used. A collapsed entry that was
        // the last used method returns false here, so it is not treated as collapsed.
        return collapsed && !lastUsed;
    }

    public String getPayCodeDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63328")) {
            return (String) ipChange.ipc$dispatch("63328", new Object[]{this});
        }
        // Never returns null. A missing payCodeDesc becomes the empty string, so callers can use
        // the result without a null check.
        return this.payCodeDesc == null ? "" : this.payCodeDesc;
    }

    public String getMarketingDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63279")) {
            return (String) ipChange.ipc$dispatch("63279", new Object[]{this});
        }
        return this.marketingDesc;
    }

    public MarketingInfo[] getMarketingInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63301")) {
            return (MarketingInfo[]) ipChange.ipc$dispatch("63301", new Object[]{this});
        }
        return this.marketingInfos;
    }

    /**
     * Overwrites the flag that came from JSON. isUnavailable reads it on each call, so the change
     * takes effect on the next check.
     */
    public void setInvalid(boolean invalid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63387")) {
            ipChange.ipc$dispatch("63387", new Object[]{this, Boolean.valueOf(invalid)});
            return;
        }
        this.invalid = invalid;
    }

    public void setUiPayAmount(long amount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63401")) {
            ipChange.ipc$dispatch("63401", new Object[]{this, Long.valueOf(amount)});
            return;
        }
        this.uiPayAmount = amount;
    }

    public boolean isUiSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63381")) {
            return ((Boolean) ipChange.ipc$dispatch("63381", new Object[]{this})).booleanValue();
        }
        return this.uiSelected;
    }

    public void setUiSelected(boolean uiSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63409")) {
            ipChange.ipc$dispatch("63409", new Object[]{this, Boolean.valueOf(uiSelected)});
            return;
        }
        this.uiSelected = uiSelected;
        // Deselecting clears the shown pay amount to 0. Selecting leaves the current amount
        // unchanged, so the caller sets it with setUiPayAmount.
        if (!uiSelected) {
            this.uiPayAmount = 0L;
        }
    }

    public void setLastUsed(boolean lastUsed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63393")) {
            ipChange.ipc$dispatch("63393", new Object[]{this, Boolean.valueOf(lastUsed)});
            return;
        }
        this.lastUsed = lastUsed;
    }


    public boolean isBalancePay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63371")) {
            return ((Boolean) ipChange.ipc$dispatch("63371", new Object[]{this})).booleanValue();
        }
        // Exactly these two channels count as balance-type, and only they are subject to the
        // zero-balance rule in isUnavailable. A null payMethod gives false.
        return payMethod == PayMethod.INTERNAL_ACCT || payMethod == PayMethod.GCARD_PAY;
    }

    public List<PromotionCampaign> getPromotionInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63255")) {
            return (List) ipChange.ipc$dispatch("63255", new Object[]{this});
        }
        return this.promotionInfos;
    }

    public String getConfirmButtonMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63269")) {
            return (String) ipChange.ipc$dispatch("63269", new Object[]{this});
        }
        // Falls back to the fixed "确认支付" text when the server sends no message or an empty one.
        return TextUtils.isEmpty(this.confirmButtonMsg) ? "确认支付" : this.confirmButtonMsg;
    }

    public String getPayCodeTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63317")) {
            return (String) ipChange.ipc$dispatch("63317", new Object[]{this});
        }
        return this.payCodeTips;
    }

    public String getPromotionTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63340")) {
            return (String) ipChange.ipc$dispatch("63340", new Object[]{this});
        }
        return this.promotionTips;
    }

    /**
     * A static nested class, so Gson can build elements of marketingInfoList without an enclosing
     * PayCodeInfo instance.
     */
    public static class MarketingInfo {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(107435323);
        }

        /**
         * The key matches the outer class's marketingDesc, but this is a separate value carried by
         * each list element.
         */
        @SerializedName(value = "marketingDesc")
        private String description;
        @SerializedName(value = "marketingColor")
        private String color;

        public String getDescription() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63445")) {
                return (String) ipChange.ipc$dispatch("63445", new Object[]{this});
            }
            return this.description;
        }

        public String getColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63427")) {
                return (String) ipChange.ipc$dispatch("63427", new Object[]{this});
            }
            return this.color;
        }
    }
}
