/*
 * Starts an Alipay payment through the PayMethod.ALI_PAY API and turns its three-way outcome into
 * the two-way PayCallback below. payTradeNo builds a parameter string from a trade number, while
 * payOrderInfo passes a prepared order string unchanged. Both end in launchCashier, which logs the
 * inputs, wraps the caller's callback and calls payWithCallback with the source "orderlist". Only
 * onPaySuccess with raw code "9000" reaches onSuccess, and every other path reports onFailure with
 * one fixed message. Logging goes through LogUtils2 and is gated by a single constant flag.
 */
package me.ele.orderlist.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.pay.model.PayMethod;

public final class AlipayCrashier {

    /**
     * Shared by every info and warn line written from this class.
     */
    private static final String TAG = "CrashierUtils";

    /**
     * Compile-time constant: when false, logInfo and logError return before reaching LogUtils2.
     */
    private static final boolean logEnabled = true;

    /**
     * No instances are needed because every member is static.
     */
    private AlipayCrashier() {
        super();
    }

    /**
     * The trade number is appended verbatim, so tradeNo "123" yields
     * "app_name=alipay&biz_type=trade&trade_no=123".
     */
    public static void payTradeNo(
            @NonNull final Activity activity,
            @NonNull final String tradeNo,
            @NonNull final PayCallback callback) {
        final String link = "app_name=alipay&biz_type=trade&trade_no=" + tradeNo;
        launchCashier(activity, link, callback);
    }

    /**
     * Nothing is added, so orderInfo must already be a complete parameter string for the Alipay
     * API.
     */
    public static void payOrderInfo(
            @NonNull final Activity activity,
            @NonNull final String orderInfo,
            @NonNull final PayCallback callback) {
        launchCashier(activity, orderInfo, callback);
    }

    public static void launchCashier(
            @NonNull final Activity activity,
            @NonNull final String param,
            @NonNull final PayCallback callback) {
        logInfo("---[invoke]----------------------------------------------------------------------------");
        logInfo("---[invoke]---activity---" + activity);
        logInfo("---[invoke]---param------" + param);
        logInfo("---[invoke]---callback---" + callback);

        // Adapter that calls exactly one method of the caller's callback for each result it
        // receives, so the caller never sees bizCode, rawCode or message.
        final me.ele.pay.callback.PayCallback callback1 = new me.ele.pay.callback.PayCallback() {
            @Override
            public void onPaySuccess(final String bizCode, final String rawCode, final String message) {
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]----------------------------------------");
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---message---" + message);
                // 9000：交易支付成功，其余结果码均视为未完成
                if ("9000".equals(rawCode)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("支付未完成");
                }
            }

            // Failure and abort both collapse into the same onFailure message, so callers cannot
            // tell them apart.
            @Override
            public void onPayFailure(final String bizCode, final String rawCode, final String message) {
                logError("---[invoke]---[BizPayCallback.onPayFailure]----------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---message---" + message);
                callback.onFailure("支付未完成");
            }

            @Override
            public void onPayAbort(final String bizCode, final String rawCode, final String message) {
                logError("---[invoke]---[BizPayCallback.onPayAbort]------------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---message---" + message);
                callback.onFailure("支付未完成");
            }
        };
        // The outcome reaches the caller only through callback1, never through a return value.
        PayMethod.ALI_PAY.getApi().payWithCallback(activity, "orderlist", null, param, callback1);
    }

    private static void logInfo(@NonNull final String message) {
        if (!logEnabled) return;
        LogUtils2.info(TAG, message);
    }

    /**
     * Errors are written at warn level, not error level.
     */
    private static void logError(@NonNull final String message) {
        if (!logEnabled) return;
        LogUtils2.warn(TAG, message);
    }

    /**
     * Caller-side result contract: each result delivered to callback1 calls onSuccess or
     * onFailure, never both.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailure(@NonNull final String message);
    }

}
