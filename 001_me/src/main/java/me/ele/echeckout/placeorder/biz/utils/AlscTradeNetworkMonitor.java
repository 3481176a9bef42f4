/*
 * Reports the outcome of order creation to the trade monitor. On success it fills dimension,
 * measure and argument maps with the order id, page info, the "create" API type and success stats,
 * sends them, and then records a custom Order event. On failure it fills the same maps from the
 * exception's eagle-eye id and failure stats and sends them through sendMonitorAlt. Failures
 * carrying the on-success handler code skip monitoring entirely and are only logged.
 */
package me.ele.echeckout.placeorder.biz.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.Logger2;
import me.ele.echeckout.ultronage.utils.TradeMonitorUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event2.EventType;

public class AlscTradeNetworkMonitor {

    private final static String tag = "POMonitorAlscTradeNetworkUtil";

    /**
     * The order id is put into args before the shared helpers run, so it goes out with the monitor
     * payload, and the Order event is tracked only after sendMonitor returns.
     */
    public static void trackOrderCreated(@NonNull Logger2 logger, String page, long time, String eagleID, String orderId, String clientType) {
        HashMap<String, String> dimensions = new HashMap<>();
        HashMap<String, Number> measures = new HashMap<>();
        HashMap<String, Object> args = new HashMap<>();

        args.put("orderId", orderId);
        TradeMonitorUtil.putPageInfo(dimensions, measures, args, page, eagleID);
        putCreateApiType(dimensions, measures, args);
        TradeMonitorUtil.putSuccessStats(dimensions, measures, args, time);
        TradeMonitorUtil.sendMonitor(logger, dimensions, measures, args);
        APFAnswers.getInstance().trackCustom(EventType.Order, orderId, null);
    }

    /**
     * The eagle-eye id comes from the exception rather than from the caller, unlike the success
     * path.
     */
    public static void trackCreateResult(@NonNull Logger2 logger, String page, @NonNull CheckoutException2 e) {
        // Failures raised while handling a successful response are only logged
        if ("CLIENT_DEFINE_HANDLE_ONSUCCESS_ERROR".equals(e.getRetCode())) {
            logger.log(tag, "createFailed onSuccess error");
            return;
        }
        final HashMap<String, String> dimensions = new HashMap<>();
        final HashMap<String, Number> measures = new HashMap<>();
        final HashMap<String, Object> args = new HashMap<>();

        TradeMonitorUtil.putPageInfo(dimensions, measures, args, page, e.getXEagleeyeId());
        putCreateApiType(dimensions, measures, args);
        TradeMonitorUtil.putFailureStats(dimensions, measures, args, e);
        TradeMonitorUtil.sendMonitorAlt(logger, dimensions, measures, args);
    }

    /**
     * Only dimensions is written; measures and args are accepted but left untouched.
     */
    private static void putCreateApiType(@NonNull HashMap<String, String> dimensions,
                                         @NonNull HashMap<String, Number> measures,
                                         @NonNull HashMap<String, Object> args) {
        dimensions.put("AlscTradeAPIType", "create");
    }
}
