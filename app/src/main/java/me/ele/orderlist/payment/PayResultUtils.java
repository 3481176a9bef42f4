/*
 * Opens the payment result page inside a mini app by building a nested deep link from the order
 * ids and handing it to the router. Each step is logged when logging is on.
 */
package me.ele.orderlist.payment;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import me.ele.orderlist.logging.LogUtils2;
import me.ele.router.RouteRequest;

public final class PayResultUtils {

    private static final String TAG = "PayResultUtils";
    private static final boolean LOG_ENABLED = true;

    // 支付宝小程序
    private static final String MINIAPP_URL_PREFIX = "eleme://miniapp?url="; // miniapp scheme
    private static final String MINIAPP_APP_URL = "https://m.duanqu.com?_ariver_appid=YOUR_APP_ID&query=";
    private static final String ORDER_IDS_PARAM = "orderIds=";

    private PayResultUtils() {
    }

    public static void openPayResult(@NonNull Context context, @NonNull String orderIds) {
        log("---[go]--------------------------------------------------------------------------------");

        log("---[go]---orderIds---------------" + orderIds);

        // Each layer is encoded before it becomes a query value of the next, so one decode per
        // layer restores it. For example, ids "1,2" become 1%2C2, then orderIds=1%2C2 is encoded
        // to orderIds%3D1%252C2, and the full app URL is encoded once more after the scheme
        // prefix.
        orderIds = Uri.encode(orderIds);
        log("---[go]---encodedOrderIds-------" + orderIds);

        orderIds = ORDER_IDS_PARAM + orderIds;
        log("---[go]---queryValue------------" + orderIds);

        orderIds = Uri.encode(orderIds);
        log("---[go]---encodedQueryValue-----" + orderIds);

        String url = MINIAPP_APP_URL + orderIds;
        log("---[go]---appUrl----------------" + url);

        url = Uri.encode(url);
        log("---[go]---encodedAppUrl---------" + url);

        url = MINIAPP_URL_PREFIX + url;
        log("---[go]---url-------------------" + url);

        RouteRequest.newBuilder(context, url).start();
    }

    private static void log(@NonNull String content) {
        if (LOG_ENABLED) {
            LogUtils2.logInfo(TAG, content);
        }
    }

}
