/*
 * Read-only view of a payment's state: payment and order field maps, return URL, retry count,
 * expiry, overall status, per-channel providers, trade number and signature.
 */
package me.ele.pay.model;

import java.util.Map;

/**
 * Details of a payment.
 */

public interface PaymentDetails {
    //支付相关字段
    Map getPayFields();

    //订单相关字段
    Map getOrderFields();

    String getReturnUrl();

    int getRetryCount();

    long getExpireTime();

    PayStatusProvider.PayStatus getPayStatus();

    PayStatusProvider[] getProviders();

    String getTradeNo();

    String getSignature();
}
