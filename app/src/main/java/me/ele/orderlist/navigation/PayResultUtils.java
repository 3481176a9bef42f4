/*
 * Builds a nested deep link that opens the order mini app with a list of order ids, then hands the
 * link to the router. The ids are percent-encoded three times, once per URL layer, so each layer
 * survives being decoded by its own parser. Every intermediate string is logged.
 */
package me.ele.orderlist.navigation;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import me.ele.orderlist.util.LogUtils2;
import me.ele.router.UriRequest;

/**
 * 打开订单小程序的帮助类
 */
public final class PayResultUtils {
    private static final String TAG = "PayResultUtils";
    /**
     * This is a compile-time switch. When it is false, launchMiniApp does nothing and logging is
     * off.
     */
    private static final boolean ENABLED = true;

    private static final String MINIAPP_URL_PREFIX = "eleme://miniapp?url=";
    private static final String APP_URL_PREFIX = "https://m.miniapp.example?_ariver_appid=YOUR_MINIAPP_APP_ID&query=";
    private static final String ORDER_IDS_PARAM = "orderIds=";

    private PayResultUtils() {
        //Utility class , can't new this
    }

    public static void launchMiniApp(@NonNull Context context, @NonNull String orderIds) {
        if (ENABLED) {
            logDebug("---[go]--------------------------------------------------------------------------------");
            logDebug("---[go]---orderIds---------------" + orderIds);
            // For example, the ids "1,2" become "1%2C2", so queryValue is "orderIds=1%2C2". That
            // encodes to "orderIds%3D1%252C2".
            String encodedOrderIds = Uri.encode(orderIds);
            logDebug("---[go]---encodedOrderIds-------" + encodedOrderIds);
            String queryValue = ORDER_IDS_PARAM + encodedOrderIds;
            logDebug("---[go]---queryValue------------" + queryValue);
            String encodedQueryValue = Uri.encode(queryValue);
            logDebug("---[go]---encodedQueryValue-----" + encodedQueryValue);
            String appUrl = APP_URL_PREFIX + encodedQueryValue;
            logDebug("---[go]---appUrl----------------" + appUrl);
            String encodedAppUrl = Uri.encode(appUrl);
            logDebug("---[go]---encodedAppUrl---------" + encodedAppUrl);
            String url = MINIAPP_URL_PREFIX + encodedAppUrl;
            logDebug("---[go]---url-------------------" + url);

            UriRequest.builder(context, url)
                    .open();
        }
    }

    private static void logDebug(@NonNull String content) {
        if (ENABLED) {
            LogUtils2.info(TAG, content);
        }
    }
}
