/*
 * Reports timing and error statistics for the checkout create request to the shared ultronage
 * TradeNetworkMonitor. Each call builds three fresh tag, number and object maps. It fills them
 * through the shared helpers plus an API-type tag of "create", then sends them. Successes carry
 * the duration; failures carry the exception's stats and are sent as a count.
 */
package me.ele.echeckout.placeorder.biz.network;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutLogger;

public class TradeNetworkMonitor {
    private static final String TAG = "POMonitorAlscTradeNetworkUtil";

    public static void trackCreate(@NonNull CheckoutLogger logger, String checkoutId, long duration,
        String traceId) {
        HashMap<String, String> stringTags = new HashMap<>();
        HashMap<String, Number> numberValues = new HashMap<>();
        HashMap<String, Object> objectParams = new HashMap<>();

        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.putPageAndTrace(stringTags, numberValues, objectParams, checkoutId, traceId);
        addCreateApiType(stringTags, numberValues, objectParams);
        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.putSuccessStats(stringTags, numberValues, objectParams, duration);

        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.sendMonitor(logger, stringTags, numberValues, objectParams);
    }

    public static void trackCreateResult(@NonNull CheckoutLogger logger, String checkoutId, @NonNull CheckoutException2 bizError) {
        // Errors raised while handling an already successful response are not network failures, so
        // they are only logged as an event and kept out of the failure statistics.
        if ("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR".equals(bizError.getRetCode())) {
            logger.logEvent(TAG, "createFailed onSuccess error");
            return;
        }

        HashMap<String, String> stringTags = new HashMap<>();
        HashMap<String, Number> numberValues = new HashMap<>();
        HashMap<String, Object> objectParams = new HashMap<>();

        // The trace id here comes from the exception's eagleeye id rather than from a
        // caller-supplied trace id as in trackCreate.
        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.putPageAndTrace(stringTags, numberValues, objectParams, checkoutId, bizError.getXEagleeyeId());
        addCreateApiType(stringTags, numberValues, objectParams);
        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.putFailureStats(stringTags, numberValues, objectParams, bizError);

        me.ele.echeckout.ultronage.utils.TradeNetworkMonitor.sendMonitorCount(logger, stringTags, numberValues, objectParams);
    }

    /**
     * Takes all three maps to match the shared helper signatures but writes only the API-type
     * string tag.
     */
    private static void addCreateApiType(@NonNull HashMap<String, String> stringTags, @NonNull HashMap<String, Number> numberValues, @NonNull HashMap<String, Object> objectParams) {
        stringTags.put("AlscTradeAPIType", "create");
    }
}
