/*
 * Sends payment-related tracking events to the APFAnswers recorder under the "waimai" group at
 * Info level. trackEvent wraps an event name and content into a tag map and records it under the
 * pay-result event id. trackWithOptions can first write a debug log line, then starts a session
 * with the current account's user id if none was started, before recording.
 */
package me.ele.pay.ui.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.log.LogFacade;
import me.ele.service.account.AccountBridge;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class TrackingReporter {

    public static final String UN_SUCCESS_URL = "unSuccessUrl";
    public static final String API_KEY = "api";
    public static final String DATA_KEY = "data";
    public static final String BUY2_CHECKOUT = "buy2Checkout";
    public static final String BUY2_CHECKOUT_TIME = "buy2CheckoutTime";
    public static final String CHECKOUT = "checkout";
    public static final String WM_TRADE_API = "WMTradeApi";
    public static final String MAGEX2_POPUP = "Magex2Popup";
    public static final String ALSC_PAY_RESULT = "AlscPayResult";

    public static final String CONTENT_KEY = "content";
    public static final String EVENT_KEY = "event";
    public static final String SMART_LOAD = "smartLoad";
    public static final String SMART_CACHE_CLEAR = "smartCacheClear";
    public static final String ROUTER = "router";
    public static final String ERROR = "error";
    public static final String RED_PACKET_EXCHANGE_ERROR = "redPacketExchangeError";
    public static final String SUCCESS = "success";

    public static final String ROAD = "road";

    public static final String ALIPAY_NO_PASSWORD = "AlipayNoPassword";

    private static String SLS_TAG = "SlsUtils";

    /**
     * Resolved once when the class loads. Its user id is read only when the first event has to
     * start the session.
     */
    private static AccountBridge account = ServiceLocator.getAccountService();
    private static boolean initialized = false;

    private static List<String> tags = new ArrayList<>();
    private static HashMap<String, Object> extras = new HashMap<String, Object>();
    private static String pageName = "";

    public static final String EAGLEEYE_ID_HEADER = "x-eagleeye-id";


    /**
     * This local map shadows the static tags field, and extras goes on as null.
     */
    public static void trackEvent(String event, String content) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(EVENT_KEY, event);
        tags.put(CONTENT_KEY, content);
        trackPayResult(tags, null);
    }

    // 上报支付结果
    private static void trackPayResult(HashMap<String, String> tags, HashMap<String, Object> extras) {
        trackWithOptions(ALSC_PAY_RESULT, tags, extras, false);
    }

    @Deprecated
    public static void trackWithOptions(String eventId, HashMap<String, String> tags, HashMap<String, Object> extras, boolean isLoggerDebug) {
        // The debug branch only adds a log line: the event is recorded whether or not it runs, and
        // null tags or extras are simply left out of the logged map.
        if (isLoggerDebug) {
            Map<String, Object> debugLogMap = new HashMap<>();
            if (extras != null) {
                debugLogMap.put("extra", extras);
            }
            if (tags != null) {
                debugLogMap.put("tags", tags);
            }
            debugLogMap.put("id", eventId);
            LogFacade.logMessage(SLS_TAG, "count", 4,
                    LogFacade.mapToString(debugLogMap));
        }

        // Starts the session on the first recorded event if initSession was not called beforehand,
        // so the user id in use is the one at that moment.
        if (!initialized) {
            initSession(account.getUserId());
        }

        APFAnswers.getInstance().recordSimpleWithModifier(eventId, extras, tags, "waimai", LogLevel2.Info);
    }

    /**
     * Only the first call passes its user id on. Every later call returns at once, whatever id it
     * carries.
     */
    public static void initSession(String userId) {
        if (initialized)
            return;
        initialized = true;
        APFAnswers.logDebug(userId);
    }

}
