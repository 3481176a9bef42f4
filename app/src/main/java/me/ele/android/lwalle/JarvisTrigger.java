/*
 * Runs trigger-point computation through DAI under the alias "bizCode#triggerId" and reports the
 * outcome to a caller's TriggerCallback. trigger2 wraps that callback so that every outcome is
 * logged and timed into both Tracker and UtTracker before being forwarded. Failures reach the
 * caller as one of three error types: LWalle error when Walle is not initialized or the result is
 * malformed, Walle error when DAI reports an error, and Business error when the caller's own
 * onSuccess throws. In the Business error case the caller sees onSuccess begin and then receives
 * onFailure as well.
 */
package me.ele.android.lwalle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.util.Map;

import me.ele.android.lwalle.util.Tracker;
import me.ele.android.lwalle.util.UtTracker;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

public class JarvisTrigger {
    private static transient IpChange ipChange;

    public static final String WALLE_ERROR = "Walle error";
    public static final String LWALLE_ERROR = "LWalle error";
    public static final String BUSINESS_ERROR = "Business error";

    private static final String TAG = "LJarvis";

    /**
     * Created lazily by the double-checked locking in getInstance.
     */
    private static JarvisTrigger instance;

    public static JarvisTrigger getInstance() {
        if (AndroidInstantRuntime.support(ipChange, "145118")) {
            return (JarvisTrigger) ipChange.ipc$dispatch("145118", new Object[0]);
        }
        if (instance == null) {
            synchronized (JarvisTrigger.class) {
                if (instance == null) {
                    instance = new JarvisTrigger();
                }
            }
        }
        return instance;
    }

    private JarvisTrigger() {
    }

    /**
     * LJarvis触点计算
     *
     * @param bizCode   业务Code
     * @param triggerId 触点id
     * @param args      触点参数
     * @param callback  触点回调
     * @deprecated
     */
    @Deprecated
    public void triggerAction2(String bizCode, String triggerId, Map<String, Object> args, TriggerCallback callback) {
        // Behaves exactly like trigger2. In debug mode it also logs an exception so that the stack
        // trace shows where the deprecated entry point was called.
        if (AndroidInstantRuntime.support(ipChange, "145156")) {
            ipChange.ipc$dispatch("145156", new Object[]{this, bizCode, triggerId, args, callback});
            return;
        }
        if (Walle.isDebugMode()) {
            WalleLog.errorThrowable(TAG, new Exception("LJarvis#triggerAction() is deprecated, " + "please use LJarvis#trigger() instead."));
        }
        trigger2(bizCode, triggerId, args, callback);
    }

    /**
     * LJarvis触点计算
     *
     * @param bizCode   业务Code
     * @param triggerId 触点id
     * @param args      触点参数
     * @param callback  触点回调
     */
    public void trigger2(String bizCode, String triggerId, Map<String, Object> args, TriggerCallback callback) {
        if (AndroidInstantRuntime.support(ipChange, "145144")) {
            ipChange.ipc$dispatch("145144", new Object[]{this, bizCode, triggerId, args, callback});
            return;
        }
        // Taken before the init check, so the timing values in the trackers cover the
        // early-failure path as well.
        final long startTime = System.currentTimeMillis();

        TriggerCallback wrappedCallback = new TriggerCallback() {
            @Override
            public void onSuccess(Map result) {
                if (AndroidInstantRuntime.support(ipChange, "145202")) {
                    ipChange.ipc$dispatch("145202", new Object[]{this, result});
                    return;
                }
                WalleLog.infoFormat(TAG, "LJarvis#trigger#onSuccess: %s^%s", bizCode, triggerId);
                // Both trackers receive a timing value computed by WalleUtils.consume from
                // startTime. UtTracker gets null error fields on success.
                Tracker.getInstance().trackJTTrigger(true, WalleUtils.consume(startTime), bizCode, triggerId);
                UtTracker.getInstance().trackJarvisTrigger(true, WalleUtils.consume(startTime), null, null);
                // A null caller callback is allowed. The logging and tracking still happen without
                // it.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorType, String errorMsg) {
                if (AndroidInstantRuntime.support(ipChange, "145180")) {
                    ipChange.ipc$dispatch("145180", new Object[]{this, errorType, errorMsg});
                    return;
                }
                WalleLog.warnFormat(TAG, "LJarvis#trigger#onFailure, %s^%s code: %s, msg: %s", bizCode, triggerId, errorType, errorMsg);
                Tracker.getInstance().trackJTTrigger(false, WalleUtils.consume(startTime), bizCode, triggerId);
                UtTracker.getInstance().trackJarvisTrigger(false, WalleUtils.consume(startTime), errorType, errorMsg);
                // Exceptions from the caller's onFailure are logged and swallowed here. Exceptions
                // from onSuccess escape to the DAICallback instead, which turns them into a
                // Business error failure.
                try {
                    if (callback != null) {
                        callback.onFailure(errorType, errorMsg);
                    }
                } catch (Throwable e) {
                    WalleLog.errorThrowableFormat(TAG, e, "LJarvis#trigger#onFailure callback throws an exception:  %s^%s", bizCode, triggerId);
                }
            }
        };

        // This failure is delivered synchronously on the caller's thread, and DAI is never called.
        if (!Walle.isWalleInitialized()) {
            wrappedCallback.onFailure("LWalle error", String.format("Jarvis has not been initialized: %s^%s", bizCode, triggerId));
            return;
        }
        WalleLog.infoFormat(TAG, "LJarvis#trigger(), %s^%s", bizCode, triggerId);
        // For example, bizCode "home" and triggerId "t1" run the alias "home#t1". The args map is
        // converted with WalleUtils.toHashMap.
        DAI.runComputeByAlias(bizCode + "#" + triggerId, WalleUtils.toHashMap(args), new DAICallback() {
            @Override
            public void onSuccess(Object... result) {
                if (AndroidInstantRuntime.support(ipChange, "145398")) {
                    ipChange.ipc$dispatch("145398", new Object[]{this, result});
                    return;
                }
                Map resultMap = null;
                try {
                    // Only the first result element is used. An empty array or a non-Map element
                    // throws, and this is reported as LWalle error with code 0. A null element
                    // passes null to onSuccess.
                    resultMap = (Map) result[0];
                } catch (Throwable e) {
                    String errMsg = String.format("DAICallback#onSuccess throws an exception: %s^%s", bizCode, triggerId);
                    WalleLog.errorThrowableMessage(TAG, e, errMsg);
                    reportFailure(JarvisTrigger.LWALLE_ERROR, formatError(0, errMsg));
                    return;
                }

                try {
                    wrappedCallback.onSuccess(resultMap);
                } catch (Throwable t) {
                    String errMsg = String.format("Callback#onSuccess throws an exception: %s^%s", bizCode, triggerId);
                    WalleLog.errorThrowableMessage(TAG, t, errMsg);
                    reportFailure("Business error", formatError(0, errMsg));
                }
            }

            @Override
            public void onError(DAIError error) {
                if (AndroidInstantRuntime.support(ipChange, "145389")) {
                    ipChange.ipc$dispatch("145389", new Object[]{this, error});
                    return;
                }
                // Reads errorCode and getMessage from error without a null check.
                reportFailure("Walle error", formatError(error.errorCode, error.getMessage()));
            }

            private void reportFailure(String errorType, String errorMsg) {
                if (AndroidInstantRuntime.support(ipChange, "145383")) {
                    ipChange.ipc$dispatch("145383", new Object[]{this, errorType, errorMsg});
                    return;
                }
                // Every failure from the DAI side goes through the wrapped callback, so it is
                // logged and tracked like direct failures.
                wrappedCallback.onFailure(errorType, errorMsg);
            }

            private String formatError(int errorCode, String errorMsg) {
                if (AndroidInstantRuntime.support(ipChange, "145373")) {
                    return (String) ipChange.ipc$dispatch("145373", new Object[]{this, errorCode, errorMsg});
                }
                // For example, bizCode "home", triggerId "t1", code 0 and message "x" give "page:
                // home, event: t1, errorCode: 0, errorMsg: x".
                return String.format("page: %s, event: %s, errorCode: %s, errorMsg: %s", bizCode, triggerId, errorCode, errorMsg);
            }
        });
    }

    /**
     * Result contract for trigger2. A call ends in onFailure alone, in onSuccess alone, or in
     * onSuccess followed by onFailure when onSuccess throws.
     */
    public interface TriggerCallback {

        /**
         * 触点执行成功
         *
         * @param results 执行结果
         */
        void onSuccess(Map results);

        /**
         * 触点执行失败
         *
         * @param errorType 错误类型
         * @param errorMsg  错误信息
         */
        void onFailure(String errorType, String errorMsg);
    }
}
