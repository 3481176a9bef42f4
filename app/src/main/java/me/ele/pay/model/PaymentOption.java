/*
 * Payment option mapped by Gson from a server response, holding the pay method, display texts,
 * amounts and marketing labels. It also holds UI state fields, the selected flag and the displayed
 * amount, which the client writes back through setters. Availability, collapse and marketing
 * checks each combine several fields. The three amount getters pass the stored values through
 * AmountUtils.fenToYuan before returning them. The pay method also supplies the ThirdPartyPayer
 * that runs the payment.
 */
package me.ele.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.pay.api2.AmountUtils;
import me.ele.pay.thirdparty.ThirdPartyPayer;

public class PaymentOption {

    @SerializedName("payCode")
    private PayMethod payMethod;

    @SerializedName("payCodeTitle")
    private String payCodeTitle;

    @SerializedName("payCodeDesc")
    private String payCodeDesc;

    @SerializedName("acctAmount")
    private long acctAmount;

    @SerializedName("alipayAccount")
    String alipayAccount;

    @SerializedName("collapsed")
    private boolean collapsed;

    @SerializedName("lastUsed")
    private boolean lastUsed;

    @SerializedName("marketingDesc")
    private String marketingDesc;

    @SerializedName("marketingInfoList")
    private MarketingLabel[] marketingInfoList;

    @SerializedName("paidBalance")
    private long paidBalance;

    @SerializedName("promotionInfoList")
    private List<CampaignInfo> promotionInfoList;

    @SerializedName("payCodeTips")
    private String payCodeTips;

    @SerializedName("promotionTips")
    private String promotionTips;

    //UI显示的支付金额
    @SerializedName("ui_state_payAmount")
    private long uiPayAmount;

    //UI界面上是否已选
    @SerializedName("ui_state_selected")
    private boolean uiSelected;

    //确认支付按钮上文字
    @SerializedName("confirmPayButtonMsg")
    private String confirmButtonMsg;

    /**
     * Defaults to false when the JSON omits it; setInvalid lets the client mark an option
     * unusable, and isUnavailable then reports it.
     */
    @SerializedName("invalid")
    private boolean invalid = false;

    /**
     * Delegates to the pay method, so payMethod must have been filled from the JSON, otherwise
     * this throws a NullPointerException.
     */
    public ThirdPartyPayer getPayApi() {
        return payMethod.getApi();
    }

    /**
     * Unavailable when marked invalid, or when a balance-type method has a converted account
     * amount of zero or less, e.g. INTERNAL_ACCT with acctAmount 0 gives true.
     */
    public boolean isUnavailable() {
        return invalid || (isBalancePay() && getAcctAmount() <= 0);
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public String getPayCodeTitle() {
        return payCodeTitle;
    }

    /**
     * Evaluates as (label array non-null and non-empty) OR (marketingDesc non-empty), so either
     * one label with a blank description or no labels with a description counts.
     */
    public boolean hasMarketing() {
        return marketingInfoList != null && marketingInfoList.length != 0 || !TextUtils.isEmpty(marketingDesc);
    }

    public long getAcctAmount() {
        return AmountUtils.fenToYuan(acctAmount);
    }

    public long getPaidBalance() {
        return AmountUtils.fenToYuan(paidBalance);
    }

    public long getUiPayAmount() {
        return AmountUtils.fenToYuan(uiPayAmount);
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    /**
     * A last-used option is never reported as collapsed, even when the server marked it collapsed.
     */
    public boolean isCollapsed() {
        return collapsed && !lastUsed;
    }

    public String getPayCodeDesc() {
        return payCodeDesc == null ? "" : payCodeDesc;
    }

    public String getMarketingDesc() {
        return marketingDesc;
    }

    public MarketingLabel[] getMarketingInfoList() {
        return marketingInfoList;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setUiPayAmount(long uiPayAmount) {
        this.uiPayAmount = uiPayAmount;
    }

    public boolean isUiSelected() {
        return uiSelected;
    }

    /**
     * Deselecting clears the displayed amount to 0, while selecting keeps whatever amount was set
     * before.
     */
    public void setUiSelected(boolean uiSelected) {
        this.uiSelected = uiSelected;
        if (!uiSelected)
            this.uiPayAmount = 0;
    }

    public void setLastUsed(boolean lastUsed) {
        this.lastUsed = lastUsed;
    }

    /**
     * Only these two methods count as balance pay, which is what gates the account-amount check in
     * isUnavailable.
     */
    public boolean isBalancePay() {
        return payMethod == PayMethod.INTERNAL_ACCT || payMethod == PayMethod.GCARD_PAY;
    }

    public List<CampaignInfo> getPromotionInfoList() {
        return promotionInfoList;
    }

    /**
     * Falls back to the default label when the server text is null or empty.
     */
    public String getConfirmPayButtonMsg() {
        return TextUtils.isEmpty(confirmButtonMsg) ? "确认支付" : confirmButtonMsg;
    }

    public String getPayCodeTips() {
        return payCodeTips;
    }

    public String getPromotionTips() {
        return promotionTips;
    }

    /**
     * Plain JSON holder for one marketing label, its text and its colour string, both left as
     * received.
     */
    public static class MarketingLabel {
        @SerializedName("marketingDesc")
        private String marketingDesc;
        @SerializedName("marketingColor")
        private String marketingColor;

        public String getMarketingDesc() {
            return marketingDesc;
        }

        public String getMarketingColor() {
            return marketingColor;
        }
    }
}
