/*
 * Sends network data to APFAnswers tracking and to LogFacade logging. onEvent forwards each
 * request's params as a "network" event. If tracking throws, the error text is added to those
 * params and they are written to the error log instead. Static helpers report exceptions as
 * "count" events and report page-view events that are also logged. NetworkLogger sends library log
 * lines to the log under the Network and Pizza tags.
 */
package me.ele.base.network;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.android.network.EventListener2;
import me.ele.android.network.HttpMethod2;
import me.ele.android.network.http.HttpMetrics;
import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class NetworkReporter implements EventListener2 {
    public static final String TAG_NETWORK = "Network";
    public static final String TAG_PIZZA = "Pizza";
    public static final String TAG_MTOP = "Mtop";

    @Override
    public void onEvent(@NonNull HttpMetrics metrics, HashMap<String, Object> params) {
        // Only params are reported; the metrics object is not read here.
        try {
            reportNetwork(params);
        } catch (Exception e) {
            // Writes into the caller's map, so the caller sees the added "error_domain" entry.
            params.put("error_domain", e.getMessage());
            LogFacade.logMapAsText(TAG_NETWORK, TAG_PIZZA, android.util.Log.ERROR, params);
        }
    }

    public static void reportNetwork(HashMap<String, Object> params) {
        // Null params are skipped without any event or log.
        if (params != null) {
            APFAnswers.getInstance().trackEvent("network", params);
        }
    }

    public static void reportException(String tag, String func, String msg, Throwable throwable) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("module", tag);
        params.put("tag", func);
        params.put("msg", msg);
        // The Throwable object itself is stored, not its message.
        params.put("throwable", throwable);
        APFAnswers.getInstance().trackEvent("count", params);
    }

    public static void reportEvent(String tag, HashMap<String, Object> field, HashMap<String, String> dimension) {
        APFAnswers.getInstance().trackPageViewWithType(TAG_NETWORK, field, dimension, "network", LogLevel2.Info);
        // The copy is built from dimension, so dimension must not be null. Fields are then written
        // over it, so a key present in both takes the field value; dimension {a:"x"} with field
        // {a:1} logs a=1.
        HashMap<String, Object> extra = new HashMap<>(dimension);
        extra.putAll(field);
        LogFacade.logMapAsText(TAG_NETWORK, tag, android.util.Log.INFO, extra);
    }

    /**
     * Every level, warn included, is logged at INFO under the same tags, with the caller's tag
     * prefixed to the message, as in "Http : sent".
     */
    public static class NetworkLogger implements HttpMethod2.LogCallback {

        @Override
        public void verbose(String tag, String msg) {
            LogFacade.logLong(TAG_NETWORK, TAG_PIZZA, android.util.Log.INFO, tag + " : " + msg);
        }

        @Override
        public void debug(String tag, String msg) {
            LogFacade.logLong(TAG_NETWORK, TAG_PIZZA, android.util.Log.INFO, tag + " : " + msg);
        }

        @Override
        public void info(String tag, String msg) {
            LogFacade.logLong(TAG_NETWORK, TAG_PIZZA, android.util.Log.INFO, tag + " : " + msg);
        }

        @Override
        public void warn(String tag, String msg) {
            LogFacade.logLong(TAG_NETWORK, TAG_PIZZA, android.util.Log.INFO, tag + " : " + msg);
        }
    }
}
