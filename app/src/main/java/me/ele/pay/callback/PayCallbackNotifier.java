/*
 * Static helpers that each forward one payment event to a PayCallback. Each one drops the event
 * silently when the callback is null, so callers need no null check of their own. Only start,
 * success, failure and abort have a helper; the processing, retry and timeout callbacks of
 * PayCallback are not forwarded from here. When $ipChange supports a helper's id, the event goes
 * to ipc$dispatch instead and this code does not call the callback.
 */
package me.ele.pay.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 统一的回调接口通知工具类
 */

public class PayCallbackNotifier {
    private static transient IpChange $ipChange;

    public final static String STATUS_CODE_0 = "0";
    public final static String STATUS_CODE_1 = "1";
    public final static String STATUS_CODE_2 = "2";

    /**
     * 支付失败
     */
    public static void notifyFailure(PayCallback payCallback, String payCode, String paymentResult, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133140")) {
            change.ipc$dispatch("133140", new Object[]{payCallback, payCode, paymentResult, message});
        } else {
            if (payCallback != null) {
                // payCode, paymentResult and message pass through unchanged, nulls included. The
                // notifySuccess and notifyAbort helpers below do the same.
                payCallback.onPayFailure(payCode, paymentResult, message);
            }
        }
    }

    /**
     * 支付中断
     */
    public static void notifyAbort(PayCallback payCallback, String payCode, String paymentResult, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133128")) {
            change.ipc$dispatch("133128", new Object[]{payCallback, payCode, paymentResult, message});
        } else {
            if (payCallback != null) {
                payCallback.onPayAbort(payCode, paymentResult, message);
            }
        }
    }

    /**
     * 支付成功
     */
    public static void notifySuccess(PayCallback payCallback, String payCode, String paymentResult, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133161")) {
            change.ipc$dispatch("133161", new Object[]{payCallback, payCode, paymentResult, message});
        } else {
            if (payCallback != null) {
                payCallback.onPaySuccess(payCode, paymentResult, message);
            }
        }
    }

    /**
     * 支付开始
     *
     * @param payCallback PayCallback
     */
    public static void notifyStart(PayCallback payCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133152")) {
            change.ipc$dispatch("133152", new Object[]{payCallback});
        } else {
            if (payCallback != null) {
                // onPayStart has an empty default body in PayCallback, so this call does nothing
                // for an implementation that does not override it.
                payCallback.onPayStart();
            }
        }
    }
}
