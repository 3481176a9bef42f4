/*
 * Gson model of the order-creation reply, handed to the rest of the payment flow as a PayOrder.
 * Besides plain getters it carries one client-side flag, hideCollapsed, that can be changed after
 * parsing. Its payToken is the key MergePayParams signs with and its totalAmount is the pay amount
 * for non-extended requests, so both must come from the same order the merge request is built for.
 */
package me.ele.pay.order;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayResult;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.payment.marketing.BannerGroup;

public class OrderResponse extends PayResult implements PayOrder {

    @SerializedName("payerBelongId")
    private String payerBelongId;

    @SerializedName("payerCustomerId")
    private String payerCustomerId;

    @SerializedName("backUrl")
    private String backUrl;

    @SerializedName("orderMemo")
    private String orderMemo;

    @SerializedName("orderName")
    private String orderName;

    @SerializedName("payCodeInfoList")
    private PaymentOption[] payCodeInfoList;

    @SerializedName("payToken")
    private String payToken;

    @SerializedName("returnUrl")
    private String returnUrl;

    @SerializedName("timeoutMilliseconds")
    private long timeoutMilliseconds;

    /**
     * Copied unchanged into payAmount by MergePayParams for non-extended requests, so it shares
     * that field's unit.
     */
    @SerializedName("totalAmount")
    private long totalAmount;

    @SerializedName("mixedPay")
    private boolean mixedPay;

    @SerializedName("showMsg")
    private String showMsg;

    @SerializedName("cashierMarketing")
    private BannerGroup cashierMarketing;

    @SerializedName("transOrderInfoList")
    private OrderBrief[] transOrderInfoList;

    /**
     * A UI state flag that is package-visible and settable through setHideCollapsed, not only
     * filled from JSON.
     */
    @SerializedName("ui_state_hide_collapsed")
    boolean hideCollapsed = true;

    public String getPayerBelongId() {
        return payerBelongId;
    }

    public String getPayerCustomerId() {
        return payerCustomerId;
    }

    @Override
    public String getPayToken() {
        return payToken;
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
    public String getCustomerId() {
        // Returns the same field as getPayerCustomerId.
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
    public PaymentOption[] getPayCodeInfos() {
        return payCodeInfoList;
    }

    @Override
    public boolean isHideCollapsed() {
        return hideCollapsed;
    }

    @Override
    public void setHideCollapsed(boolean hideCollapsed) {
        this.hideCollapsed = hideCollapsed;
    }

    @Override
    public String getShowMsg() {
        return showMsg;
    }

    @Override
    public BannerGroup getCashierMarketing() {
        return cashierMarketing;
    }

    @Override
    public boolean isMixedPay() {
        return false;
    }

    /**
     * Brief list as echoed by the server, kept as an array rather than converted to maps.
     */
    public OrderBrief[] getTransOrderInfos() {
        return transOrderInfoList;
    }
}
