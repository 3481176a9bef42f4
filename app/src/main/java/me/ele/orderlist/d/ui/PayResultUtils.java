/*
 * Sends the user to a pay-result page by wrapping a list of order ids in three nested URL layers
 * and dispatching the outer one through the router. Each layer is percent-encoded with Uri.encode
 * before it is appended to the next prefix, so its own `=`, `&`, `?` and `%` survive when the
 * outer layer is parsed. Every step is logged, because DEBUG is a constant true.
 */
package me.ele.orderlist.d.ui;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import me.ele.orderlist.util.LogUtils2;
import me.ele.router.Request2;

public final class PayResultUtils {

    private PayResultUtils() {}

    private static final String TAG = "PayResultUtils";
    private static final boolean DEBUG = true;

    private static final String
            MINIAPP_URL_PREFIX = "eleme://miniapp?url=";
    private static final String
            ARIVER_URL_PREFIX = "https://m.duanqu.com?_ariver_appid="
                    + "YOUR_MINIAPP_APP_ID" + "&query=";
    private static final String
            ORDER_IDS_PARAM = "orderIds=";

    /**
     * Encodes three times because there are three layers: the order-id value, the "orderIds="
     * query, and the inner app URL. For example, orderIds "1,2" becomes "1%2C2", then
     * "orderIds%3D1%252C2", and that string is appended to the app prefix and encoded once more.
     */
    public static void goToPayResult(@NonNull Context context, @NonNull String orderIds) {
        if (DEBUG) {
            log("---[go]--------------------------------------------------------------------------------");
        }
        // step-1: orderIds --> <<param-value>>
        if (DEBUG) {
            log("---[go]---orderIds---------------" + orderIds);
        }
        final String paramValue = Uri.encode(orderIds);
        if (DEBUG) {
            log("---[go]---encodedOrderIds-------" + paramValue);
        }

        // step-2: encoded orderIds --> <<query-value>>
        final String queryValue = ORDER_IDS_PARAM + paramValue;
        if (DEBUG) {
            log("---[go]---queryValue------------" + queryValue);
        }
        final String encodedQueryValue = Uri.encode(queryValue);
        if (DEBUG) {
            log("---[go]---encodedQueryValue-----" + encodedQueryValue);
        }

        // step-3: query-value --> <<app-url>>
        final String appUrl = ARIVER_URL_PREFIX + encodedQueryValue;
        if (DEBUG) {
            log("---[go]---appUrl----------------" + appUrl);
        }
        final String encodedAppUrl = Uri.encode(appUrl);
        if (DEBUG) {
            log("---[go]---encodedAppUrl---------" + encodedAppUrl);
        }

        // step-4: app-url --> url
        final String url = MINIAPP_URL_PREFIX + encodedAppUrl;
        if (DEBUG) {
            log("---[go]---url-------------------" + url);
        }
        // The routing scheme decodes one layer to get the app URL, and that URL's query decodes
        // the rest in turn.
        Request2
                .builder(context, url)
                .dispatch();
    }

    private static void log(@NonNull String message) {
        LogUtils2.info(TAG, message);
    }
}
