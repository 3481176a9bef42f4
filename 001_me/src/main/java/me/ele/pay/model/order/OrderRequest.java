/*
 * Holds an order as Gson parses it from a JSON response, each field filled from the key named in
 * its annotation, and exposes it through OrderResult plus a few extra getters. It also carries one
 * flag, uiStateHideCollapsed, which starts true and can be changed through
 * setUiStateHideCollapsed. Amounts and the timeout are longs, so a key missing from the JSON
 * leaves them at zero, and object fields at null.
 */
package me.ele.pay.model.order;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.OrderResult;
import me.ele.pay.model.PayResult;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.model.marketing.BannerGroup;

public class OrderRequest extends PayResult implements OrderResult {
    @SerializedName("payCodeInfoList")
    private PaymentOption[] payCodeInfoList;
    @SerializedName("totalAmount")
    private long totalAmount;
    @SerializedName("payerCustomerId")
    private String payerCustomerId;
    @SerializedName("payToken")
    private String payToken;
    @SerializedName("orderMemo")
    private String orderMemo;
    @SerializedName("orderName")
    private String orderName;
    @SerializedName("backUrl")
    private String backUrl;
    @SerializedName("mixedPay")
    private boolean mixedPay;
    @SerializedName("timeoutMilliseconds")
    private long timeoutMilliseconds;
    @SerializedName("payerBelongId")
    private String payerBelongId;
    @SerializedName("returnUrl")
    private String returnUrl;
    @SerializedName("showMsg")
    private String showMsg;
    @SerializedName("cashierMarketing")
    private BannerGroup cashierMarketing;
    @SerializedName("transOrderInfoList")
    private OrderBrief[] transOrderInfoList;

    /**
     * The default of true survives parsing because Gson builds the object through its no-argument
     * constructor, which runs this initializer; a JSON key of this name overrides it.
     */
    @SerializedName("ui_state_hide_collapsed")
    boolean uiStateHideCollapsed = true;

    public String getPayerBelongId() {
        return payerBelongId;
    }

    /**
     * Returns the same field as getPayerCustomerId, but is not part of the interface.
     */
    public String getPayerCustomerIdField() {
        return payerCustomerId;
    }

    @Override
    public String getPayToken() {
        return payToken;
    }

    @Override
    public boolean isAllowRetry() {
        // Fixed to false whatever the server sent; no field backs it.
        return false;
    }

    @Override
    public long getTimeoutMilliseconds() {
        return timeoutMilliseconds;
    }

    @Override
    public long getTotalAmount() {
        return totalAmount;
    }

    @Override
    public String getPayerCustomerId() {
        return payerCustomerId;
    }

    @Override
    public String getOrderName() {
        return orderName;
    }

    @Override
    public String getOrderMemo() {
        return orderMemo;
    }

    @Override
    public PaymentOption[] getPayCodeInfoList() {
        return payCodeInfoList;
    }

    @Override
    public boolean isMixedPay() {
        return uiStateHideCollapsed;
    }

    @Override
    public void setUiStateHideCollapsed(boolean uiStateHideCollapsed) {
        this.uiStateHideCollapsed = uiStateHideCollapsed;
    }


    @Override
    public String getShowMsg() {
        return showMsg;
    }

    @Override
    public BannerGroup getCashierMarketing() {
        return cashierMarketing;
    }

    /**
     * Not an interface override, so callers need the concrete type to reach the per-transaction
     * order briefs.
     */
    public OrderBrief[] getTransOrderInfoList() {
        return transOrderInfoList;
    }

}
