/*
 * Sends payment tracking events to APFAnswers and can also write them to the local log. trackEvent
 * puts an event name and content into a tag map and passes it through trackAlscResult into track,
 * under the AlscPayResult key and without local logging. The first time track runs, it calls
 * initSession with the current user id. The static initialized flag keeps that setup from acting
 * more than once.
 */
package me.ele.pay.ui.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PayTracker {
    private static transient IpChange $ipChange;

    public static final String apiKey = "api";
    public static final String dataKey = "data";

    public static final String buy2CheckoutKey = "buy2Checkout";
    public static final String buy2CheckoutTimeKey = "buy2CheckoutTime";
    public static final String checkoutKey = "checkout";

    public static final String wmTradeApiKey = "WMTradeApi";
    public static final String magex2PopupKey = "Magex2Popup";
    public static final String alscPayResultKey = "AlscPayResult";
    public static final String contentKey = "content";
    public static final String eventKey = "event";
    public static final String smartLoadKey = "smartLoad";
    public static final String smartCacheClearKey = "smartCacheClear";
    public static final String unSuccessUrlKey = "unSuccessUrl";
    public static final String routerKey = "router";
    public static final String errorKey = "error";
    public static final String redPacketExchangeErrorKey = "redPacketExchangeError";
    public static final String eagleEyeIdKey = "x-eagleeye-id";
    public static final String successKey = "success";
    public static final String roadKey = "road";
    public static final String alipayNoPasswordKey = "AlipayNoPassword";

    private static String logTag = "SlsUtils";

    /**
     * Looked up once when the class loads; track reads its user id only while initialization has
     * not happened.
     */
    private static AccountFacade account = ServiceLocator.getAccountService();
    /**
     * initSession sets this to true before it logs, so later track calls skip the session step.
     */
    private static boolean initialized = false;
    private static List<String> pendingEvents = new ArrayList<>();
    private static HashMap<String, Object> extraTags = new HashMap<>();

    private static String sessionId = "";

    /**
     * Both arguments go into a fresh map under eventKey and contentKey, and this path passes null
     * extra data.
     */
    public static void trackEvent(String event, String content) {

        IpChange $ipChange = PayTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82914")) {
            $ipChange.ipc$dispatch("82914", new Object[]{event, content});
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(eventKey, event);
        map.put(contentKey, content);
        trackAlscResult(map, null);
    }

    private static void trackAlscResult(HashMap<String, String> map, HashMap<String, Object> extra) {

        IpChange $ipChange = PayTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82918")) {
            $ipChange.ipc$dispatch("82918", new Object[]{map, extra});
            return;
        }
        // isSlsUtil is false here, so events from this path skip the LogUtil2 write.
        track(alscPayResultKey, map, extra, false);
    }

    @Deprecated
    public static void track(String key, HashMap<String, String> map, HashMap<String, Object> extra, boolean isSlsUtil) {

        IpChange $ipChange = PayTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82920")) {
            $ipChange.ipc$dispatch("82920", new Object[]{key, map, extra, Boolean.valueOf(isSlsUtil)});
            return;
        }

        // The log entry nests extra under "extra" and map under "tags", each only when non-null,
        // and always stores key under "id". For example, key "checkout" with a null extra gives a
        // map holding only tags and id.
        if (isSlsUtil) {
            Map<String, Object> logMap = new HashMap<>();
            if (extra != null) {
                logMap.put("extra", extra);
            }
            if (map != null) {
                logMap.put("tags", map);
            }
            logMap.put("id", key);
            LogUtil2.log(logTag, "count", 4, LogUtil2.mapToString(logMap));
        }

        // The first tracking call sets up the session with the account's user id; initSession also
        // returns early on its own once initialized.
        if (!initialized) {
            initSession(account.getUserId());
        }

        // Reports the event with the fixed "waimai" value at Info level, passing extra and map
        // through unchanged, whether or not a local log entry was written.
        APFAnswers.getInstance().trackClickWithBuilder(key, extra, map,
                "waimai", LogLevel2.Info);
    }

    public static void initSession(String accountId) {
        IpChange $ipChange = PayTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82908")) {
            $ipChange.ipc$dispatch("82908", new Object[]{accountId});
            return;
        }
        // Stops repeat calls, from track or from outside callers, so logDebug runs once per class
        // load.
        if (initialized) {
            return;
        }

        initialized = true;

        APFAnswers.logDebug(accountId);

    }

}
