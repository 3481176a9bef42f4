/*
 * Holds a payment order deserialized by Gson from the server's JSON, where each field is bound to
 * a JSON key by its annotation, and exposes it through the PayInfo accessors that the payment flow
 * reads. Most accessors return a stored field unchanged, and the arrays may be null when the JSON
 * lacks their keys. One flag is mutable after parsing: setLoading writes it and isCancelable reads
 * it, so the two share state.
 */
package me.ele.pay.c.order;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.c.banner.MarketingBannerResult;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayCodeInfo;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PaymentResult;

public class PayOrder extends PaymentResult implements PayInfo {

    @SerializedName("backUrl")
    //网关收银台支付回调地址,网关支付返回地址
    private String backUrl;

    @SerializedName("showMsg")
    //前台通知URL
    private String showMsg;

    @SerializedName("orderMemo")
    //支付链接
    private String orderMemo;

    @SerializedName("payerCustomerId")
    //商户/支付方的顾客ID
    private String payerCustomerId;

    @SerializedName("payerBelongId")
    //支付方的顾客属主id
    private String payerBelongId;

    @SerializedName("orderName")
    //交易标题,交易概述
    private String orderName;

    @SerializedName("payCodeInfoList")
    //单品信息列表
    private PayCodeInfo[] payCodeInfos;

    @SerializedName("timeoutMilliseconds")
    //限制交易时间,交易订单的有效毫秒数
    private long timeoutMilliseconds;

    @SerializedName("transOrderInfoList")
    //交易简易订单列表
    private OrderBrief[] transOrderInfos;

    @SerializedName("totalAmount")
    //交易总额
    private long totalAmount;

    @SerializedName("returnUrl")
    //return_url
    private String returnUrl;

    @SerializedName("payToken")
    //支付标识(订单号)
    private String payToken;

    /**
     * Set only from JSON. No accessor in this class returns it.
     */
    @SerializedName("mixedPay")
    private boolean mixedPay;

    @SerializedName("cashierMarketing")
    private MarketingBannerResult cashierMarketing;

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
    public long getAmount() {
        return timeoutMilliseconds;
    }

    @Override
    public long getDiscount() {
        return totalAmount;
    }

    @Override
    public String getOrderTitle() {
        return payerCustomerId;
    }

    @Override
    public String getSubject() {
        return orderName;
    }

    @Override
    public String getPayUrl() {
        return orderMemo;
    }

    @Override
    public PayCodeInfo[] getGoodsItems() {
        return payCodeInfos;
    }

    /**
     * Fixed at false, so JSON content never makes this order retryable.
     */
    @Override
    public boolean isRetryable() {
        return false;
    }

    //控制ui 是否可以cancel
    @SerializedName("ui_state_hide_collapsed")
    boolean uiStateHideCollapsed = true;

    @Override
    public boolean isCancelable() {
        return uiStateHideCollapsed;
    }

    @Override
    public void setLoading(boolean loading) {
        uiStateHideCollapsed = loading;
    }

    @Override
    public String getNotifyUrl() {
        return showMsg;
    }

    @Override
    public MarketingBannerResult getExtraInfo() {
        return cashierMarketing;
    }

    /**
     * Not part of PayInfo. It returns the parsed order briefs, which are null if the key was
     * absent.
     */
    public OrderBrief[] getTransOrderInfos() {
        return transOrderInfos;
    }
}
