/*
 * Routes page events to an on-device compute task and reports the outcome through callbacks. The
 * deprecated listener-based entry either hands the event to the Jarvis engine or, when the switch
 * selects the Eleme path, wraps the listener in a Callback and calls the Callback-based entry.
 * That entry requires ElemeWalle to be initialized, builds the alias "pageName#event" and runs the
 * computation through DAI by that alias. It then maps the DAI result or error onto the callback,
 * with an error type and a formatted message. One shared instance is kept in a nested holder
 * class.
 */
package me.ele.warlock.walle;

import com.alibaba.fastjson.JSON;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.util.Map;

import me.ele.base.ElemLogger;
import me.ele.log.StackTraceUtil;
import me.ele.warlock.walle.util.Switcher;

/**
 * The entrance of jarvis.
 *
 */
public class ElemeJarvis {
    /**
     * Error types passed to listeners and callbacks: WALLE for failures coming from DAI,
     * ELEME_WALLE for local precondition or result-shape failures, and BUSINESS when the caller's
     * own onSuccess throws.
     */
    public static final String ERR_TYPE_WALLE = "walle error";
    public static final String ERR_TYPE_ELEME_WALLE = "eleme walle error";
    public static final String ERR_TYPE_BUSINESS = "business error";
    private static final String TAG = "ElemeJarvis";

    public static ElemeJarvis get() {
        return ElemeJarvis.Holder.getInstance();
    }

    @Deprecated
    public void triggerAction(final String pageName, final String event, final Map<String, Object> map, final DagResultListener listener) {
        // With the switch off, the event goes to JarvisEngine, still gated on Walle having been
        // initialized.
        if (!Switcher.get().jarvisToEleme()) {
            if (!ElemeWalle.get().isWalleInitialized()) {
                listener.errorReport(event, ERR_TYPE_ELEME_WALLE, "walle has not been initialized.");
            } else {
                JarvisEngine.getInstance().triggerAction(pageName, event, map, listener);
            }
        } else {
            triggerAction(pageName, event, map, new Callback() {
                @Override
                public void onSuccess(Map result) {
                    Object data = result.get("result");
                    // Only a String or fastjson JSON value under key "result" is forwarded, as its
                    // toString(). Anything else, including a missing key that yields null, becomes
                    // an ELEME_WALLE failure routed through onFailure below.
                    if (data instanceof String || data instanceof JSON) {
                        if (listener != null)
                            listener.notify(event, data.toString());
                    } else {
                        onFailure(ERR_TYPE_ELEME_WALLE, "The result is error, must be a String or JSON");
                    }
                }

                @Override
                public void onFailure(String errorType, String errorMsg) {
                    if (listener != null)
                        listener.errorReport(event, errorType, errorMsg);
                }
            });
        }
    }

    /**
     * Fails at once with ELEME_WALLE when Walle is not initialized; otherwise the callback is
     * answered later from DAI's callback. Example: pageName "home" and event "click" run the
     * compute task aliased "home#click".
     */
    public void triggerAction(final String pageName, final String event, final Map<String, Object> map, final Callback callback) {
        if (!ElemeWalle.get().isWalleInitialized()) {
            callback.onFailure(ERR_TYPE_ELEME_WALLE, "walle has not been initialized.");
            return;
        }
        String message = String.format("pageName: %s, event: %s", pageName, event);
        // The throwable is only built, never thrown, so its stack trace records where each trigger
        // came from.
        ElemLogger.i("eleme_walle", TAG, StackTraceUtil.getStackTraceString(new Throwable(message)));
        String alias = pageName + "#" + event;
        DAI.runComputeByAlias(alias, map, new DAICallback() {
            @Override
            public void onSuccess(Object... objects) {
                final Map resultMap;
                // The first element is cast to Map. An empty array or a non-Map value throws here
                // and is reported as a WALLE error with code 0.
                try {
                    resultMap = (Map) objects[0];
                } catch (Throwable e) {
                    ElemLogger.e("eleme_walle", TAG, e, "The result of DAI is null");
                    notifyFailure(ERR_TYPE_WALLE, formatError(0, "The result of DAI is null"));
                    return;
                }
                // Exceptions from the caller's onSuccess are caught and turned into a BUSINESS
                // failure, so one callback can receive onSuccess and then onFailure.
                try {
                    if (callback != null) {
                        callback.onSuccess(resultMap);
                    }
                } catch (Throwable e) {
                    ElemLogger.e("eleme_walle", TAG, e, "Callback#onSuccess throws an exception");
                    notifyFailure(ERR_TYPE_BUSINESS, formatError(0, "Callback#onSuccess throws an exception"));
                }
            }

            @Override
            public void onError(DAIError daiError) {
                notifyFailure(ERR_TYPE_WALLE, formatError(daiError.errorCode, daiError.getMessage()));
            }

            private void notifyFailure(String errorType, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg);
                }
            }

            // Example: page "home", event "click", formatError(0, "x") gives "pageName: home,
            // event: click, errorCode: 0, errorMsg: x".
            private String formatError(int errorCode, String errorMsg) {
                return String.format("pageName: %s, event: %s, errorCode: %s, errorMsg: %s", pageName, event, errorCode, errorMsg);
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used, and the class initialization
     * makes that creation thread-safe.
     */
    public static class Holder {
        private static final ElemeJarvis INSTANCE = new ElemeJarvis();

        private Holder() {
        }

        public static ElemeJarvis getInstance() {
            return Holder.INSTANCE;
        }
    }

    /**
     * Contract of the Callback-based triggerAction: onSuccess gets the first DAI result as a raw
     * Map, and onFailure gets one of the ERR_TYPE_* values and a message.
     */
    public interface Callback {
        void onSuccess(Map result);

        void onFailure(String errorType, String errorMsg);
    }
}
