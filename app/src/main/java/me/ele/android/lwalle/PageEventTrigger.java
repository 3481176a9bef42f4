/*
 * Runs an on-device compute task for a page event through DAI and hands the outcome back to the
 * caller. trigger records a start time and wraps the caller's callback so that every outcome is
 * timed, reported through WalleTracker and logged before being forwarded. It then either fails at
 * once when initialization has not finished or dispatches to DAI under the alias "page#event". DAI
 * results and errors are mapped onto the wrapper's two methods, tagged with one of the three error
 * categories below.
 */
package me.ele.android.lwalle;

import android.os.SystemClock;

import com.taobao.mrt.task.listener.MRTListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.util.Map;

import me.ele.android.lwalle.monitor.DataUtil;
import me.ele.android.lwalle.monitor.WalleTracker;

public class PageEventTrigger {
    /**
     * Error categories passed as the failure code: WALLE_ERROR when DAI reports an error,
     * LWALLE_ERROR for local problems (not initialized, unusable result), BUSINESS_ERROR when the
     * caller's own onSuccess throws.
     */
    public static final String WALLE_ERROR = "Walle error";
    public static final String LWALLE_ERROR = "LWalle error";
    public static final String BUSINESS_ERROR = "Business error";
    private static final String JARVIS_TAG = "LJarvis";

    /**
     * Initialization-on-demand holder: the instance is created when InstanceHolder is first
     * loaded, which the JVM's class initialization makes happen once, even across threads.
     */
    public static PageEventTrigger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /*
     * 触发端侧能力
     * 注意：如果需要监控端侧的执行时间，触发的时候一定要调用该方法
     */
    public void trigger(final String pageName, final String eventName, final Map<String, Object> params,
                        final TriggerCallback callback) {
        // Taken before the initialization check, so even the immediate "not initialized" failure
        // is reported with an elapsed time; uptimeMillis is monotonic and unaffected by wall-clock
        // changes.
        final long startTime = SystemClock.uptimeMillis();

        final TriggerCallback wrappedCallback = new TriggerCallback() {
            @Override
            public void onSuccess(Map result) {
                WalleTracker.reportJarvisTrigger(true, MRTListener.consume(startTime), null, null);
                WalleInitializer.getLogger().logInfo(JARVIS_TAG, "triggerAction#onSuccess");

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                WalleTracker.reportJarvisTrigger(false, MRTListener.consume(startTime), code, msg);
                WalleInitializer.getLogger()
                        .logInfoFormat(JARVIS_TAG, "triggerAction#onFailure, code: %s, msg: %s", code, msg);

                // Only the failure path shields the caller's callback here; an exception from the
                // caller's onSuccess propagates to the DAI callback below, which turns it into a
                // BUSINESS_ERROR failure.
                try {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                } catch (Exception e) {
                    WalleInitializer.getLogger()
                            .logErrorThrowable(JARVIS_TAG, e, "triggerAction#onFailure callback throws an exception");
                }
            }
        };

        // The flag is set through WalleInitializer.setWalleInitialized; until it is true, DAI is
        // never called and the caller gets LWALLE_ERROR synchronously on the calling thread.
        if (!WalleInitializer.isWalleInitialized()) {
            wrappedCallback.onFailure(LWALLE_ERROR, "Jarvis has not been initialized.");
            return;
        }

        WalleInitializer.getLogger().logInfoFormat(JARVIS_TAG, "pageName: %s, event: %s", pageName, eventName);

        // For pageName "home" and eventName "click" the task alias is "home#click"; params are
        // converted with DataUtil.toHashMap before being handed to DAI.
        DAI.runComputeByAlias(pageName + "#" + eventName, DataUtil.toHashMap(params), new DAICallback() {
            @Override
            public void onSuccess(Object... result) {
                Map model = null;
                try {
                    // An empty result array or a first element that is not a Map lands in the
                    // catch; a null first element passes through as a null model.
                    model = (Map) result[0];
                } catch (Throwable e) {
                    WalleInitializer.getLogger()
                            .logErrorThrowable(JARVIS_TAG, e, "DAICallback#onSuccess throws an exception");
                    notifyFailure(LWALLE_ERROR, buildErrorMessage(0, "DAICallback#onSuccess throws an exception"));
                    return;
                }
                try {
                    // The wrapper reports success and logs before calling the caller; if the
                    // caller then throws, onFailure runs as well, so the tracker and the caller
                    // see a failure after the success.
                    wrappedCallback.onSuccess(model);
                } catch (Throwable e) {
                    WalleInitializer.getLogger()
                            .logErrorThrowable(JARVIS_TAG, e, "Callback#onSuccess throws an exception");
                    notifyFailure(BUSINESS_ERROR, buildErrorMessage(0, "Callback#onSuccess throws an exception"));
                }
            }

            @Override
            public void onError(DAIError daiError) {
                notifyFailure(WALLE_ERROR, buildErrorMessage(daiError.errorCode, daiError.getMessage()));
            }

            private void notifyFailure(String code, String msg) {
                wrappedCallback.onFailure(code, msg);
            }

            // With errorCode 0 (used for local failures) this gives e.g. "pageName: home, event:
            // click, errorCode: 0, errorMsg: Callback#onSuccess throws an exception".
            private String buildErrorMessage(int errorCode, String errorMsg) {
                return String.format("pageName: %s, event: %s, errorCode: %s, errorMsg: %s", pageName, eventName,
                        errorCode, errorMsg);
            }
        });
    }

    public interface TriggerCallback {
        void onSuccess(Map result);

        void onFailure(String code, String msg);
    }

    private static class InstanceHolder {
        private static final PageEventTrigger INSTANCE = new PageEventTrigger();
    }
}
