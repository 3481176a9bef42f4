/*
 * Starts an Alipay payment through the pay module and reduces its three outcome callbacks to a
 * simple success-or-failure result. payWithAlipay builds a trade parameter string from a trade
 * number, while pay takes a ready-made string. Both end in startCrashier, which logs the request,
 * wraps the caller's PayResultCallback in a PayCallback and hands both to the ALI_PAY API under
 * the "orderlist" tag. The caller's onSuccess runs only when the success event carries raw code
 * "9000"; every other outcome reaches onFailure with the same fixed message.
 */
package me.ele.orderlist.logging;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pay.callback.PayCallback;
import me.ele.pay.model.PayMethod;

public final class CrashierUtils {
    private static transient IpChange $ipChange;

    /**
     * Tag passed to LogUtils2 for both the info and the warning lines of this class.
     */
    private static final String TAG = "CrashierUtils";

    private static final boolean LOG_ENABLED = true;

    private CrashierUtils() {
    }

    public static void payWithAlipay(@NonNull Activity activity,
                                     @NonNull String tradeNo, @NonNull PayResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1948")) {
            change.ipc$dispatch("1948", new Object[]{activity, tradeNo, callback});
            return;
        }
        // Example: trade number T1 becomes app_name=alipay&biz_type=trade&trade_no=T1; tradeNo is
        // appended as is, with no URL encoding.
        startCrashier(activity, "app_name=alipay&biz_type=trade&trade_no=" + tradeNo,
                callback);
    }

    /**
     * Differs from payWithAlipay only in that the caller supplies the whole parameter string,
     * which is passed on unchanged.
     */
    public static void pay(@NonNull Activity activity,
                           @NonNull String payParams, @NonNull PayResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1941")) {
            change.ipc$dispatch("1941", new Object[]{activity, payParams, callback});
            return;
        }
        startCrashier(activity, payParams, callback);
    }

    /**
     * callback is final because the anonymous PayCallback below captures it. Each of the three pay
     * events leads to exactly one call on it.
     */
    public static void startCrashier(@NonNull Activity activity, @NonNull String payParams,
                                     @NonNull final PayResultCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1936")) {
            change.ipc$dispatch("1936", new Object[]{activity, payParams, callback});
            return;
        }
        logInfo("---[invoke]----------------------------------------------------------------------------");
        logInfo("---[invoke]---activity---" + activity);
        logInfo("---[invoke]---param------" + payParams);
        logInfo("---[invoke]---callback---" + callback);
        // Adapter from the pay module's three-way result to PayResultCallback; its only state is
        // the captured callback.
        PayCallback bizCallback = new PayCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPaySuccess(String bizCode, String rawCode, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(
                        ipChange, "1982")) {
                    ipChange.ipc$dispatch("1982",
                            new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]----------------------------------------");
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---bizCode---" + bizCode);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---rawCode---" + rawCode);
                logInfo("---[invoke]---[BizPayCallback.onPaySuccess]---message---" + message);
                // A success event alone is not enough. The raw code must equal "9000"; otherwise,
                // including when rawCode is null, the caller is told the payment did not complete.
                String successCode = "9000";
                if (successCode.equals(rawCode)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("支付未完成");
                }
            }

            @Override
            public void onPayFailure(String bizCode, String rawCode, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(
                        ipChange, "1974")) {
                    ipChange.ipc$dispatch("1974",
                            new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                // Failure is logged at warning level and ends in the same onFailure message as an
                // unconfirmed success, so callers cannot tell these cases apart.
                logError("---[invoke]---[BizPayCallback.onPayFailure]----------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayFailure]---bizCode---" + bizCode);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---rawCode---" + rawCode);
                logError("---[invoke]---[BizPayCallback.onPayFailure]---message---" + message);
                callback.onFailure("支付未完成");
            }

            @Override
            public void onPayAbort(String bizCode, String rawCode, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(
                        ipChange, "1965")) {
                    ipChange.ipc$dispatch("1965",
                            new Object[]{this, bizCode, rawCode, message});
                    return;
                }
                // Abort is treated exactly like failure: it is logged through logError and
                // reported with the same message.
                logError("---[invoke]---[BizPayCallback.onPayAbort]------------------------------------------");
                logError("---[invoke]---[BizPayCallback.onPayAbort]---bizCode---" + bizCode);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---rawCode---" + rawCode);
                logError("---[invoke]---[BizPayCallback.onPayAbort]---message---" + message);
                callback.onFailure("支付未完成");
            }
        };

        // The null third argument and the "orderlist" tag are passed through as they are. The
        // payment outcome reaches the caller only through bizCallback.
        PayMethod.ALI_PAY.getApi().payWithCallback(activity, "orderlist", null, payParams, bizCallback);
    }

    private static void logInfo(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1951")) {
            change.ipc$dispatch("1951", new Object[]{message});
        } else {
            LogUtils2.logInfo(TAG, message);
        }
    }

    /**
     * Error lines are written with LogUtils2.logWarn, so payment failures and aborts appear at
     * warning level.
     */
    private static void logError(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1954")) {
            change.ipc$dispatch("1954", new Object[]{message});
        } else {
            LogUtils2.logWarn(TAG, message);
        }
    }

    /**
     * Contract for callers: onSuccess carries no data, and onFailure always receives a non-null
     * message.
     */
    public interface PayResultCallback {
        void onSuccess();

        void onFailure(@NonNull String message);
    }
}
