/*
 * Static helpers that pass a payment outcome (failure, abort, success or dismiss) to a
 * PayCallback, doing nothing when the callback is null. Each method first reads the shared
 * $ipChange hook: if AndroidInstantRuntime.support accepts it for that method's own string key,
 * the arguments go to ipc$dispatch and the callback is not called here.
 */
package me.ele.pay.callback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PayCallbacks {
    /**
     * Shared by all four methods and read fresh on each call.
     */
    private static transient IpChange $ipChange;
    public static final String STATE_0 = "0";
    public static final String STATE_1 = "1";
    public static final String STATE_2 = "2";

    public static void notifyFailure(PayCallback callback, String state, String reason, String msg) {
        // Copied to a local so the support check and the dispatch act on the same reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102164")) {
            // The array keeps the method's parameter order: callback, state, reason, msg.
            ipChange.ipc$dispatch("102164", new Object[]{callback, state, reason, msg});
        } else if (callback != null) {
            callback.onPayFailure(state, reason, msg);
        }
    }

    public static void notifyAbort(PayCallback callback, String state, String reason, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102156")) {
            ipChange.ipc$dispatch("102156", new Object[]{callback, state, reason, msg});
        } else if (callback != null) {
            callback.onPayAbort(state, reason, msg);
        }
    }

    public static void notifySuccess(PayCallback callback, String state, String reason, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102186")) {
            ipChange.ipc$dispatch("102186", new Object[]{callback, state, reason, msg});
        } else if (callback != null) {
            callback.onPaySuccess(state, reason, msg);
        }
    }

    /**
     * Unlike the other three helpers, dismissal carries no state, reason or message.
     */
    public static void notifyDismiss(PayCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102178")) {
            ipChange.ipc$dispatch("102178", new Object[]{callback});
        } else if (callback != null) {
            callback.onDismiss();
        }
    }
}
