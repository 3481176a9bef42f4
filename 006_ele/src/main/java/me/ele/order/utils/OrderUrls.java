/*
 * Builds the addresses for the order help, refund, after-sale, cancellation, customer-service and
 * plug-in pages. Most methods take a base from OrderConfig, fall back to a built-in default when
 * none is configured, and append the order id. It also holds an OrderSwitches snapshot that
 * fetchOrderConfig fills through a callback. The three isXxxAllowed checks read that snapshot and
 * return fixed answers while it is still null.
 */
package me.ele.order.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.ele.ApiError2;
import me.ele.config.OrderConfig;
import me.ele.foundation.EnvManager;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.OrderSwitches;

public final class OrderUrls {
    private OrderUrls() {
    }

    public static String getHelpUrl() {
        // Only the TESTING environment gets the staging help page; every other environment value
        // gets the second address.
        if (EnvManager.getEnv() == EnvManager.Env.TESTING) {
            return "https://help.staging.takeout.example/?scene=takeout-talaris-im";
        }
        return "https://help.takeout.example/?scene=takeout-talaris-im";
    }

    public static String getAfterSaleServicesUrl(String orderId, String restaurantId) {
        String domainBase = OrderConfig.getString("order_after_sale_services_url", "https://echo.takeout.example/graphql/snow/redirect?orderId=");
        // The ids are concatenated without URL encoding, and a null id becomes the text null; for
        // orderId 123 and restaurantId 9 the result ends in 123&restaurantId=9.
        return domainBase + orderId + "&restaurantId=" + restaurantId;
    }

    public static String getRunningFeetUrl() {
        String orderId = "";
        try {
            // URL-encodes the JSON {"entrance":"order"} to %7B%22entrance%22%3A%22order%22%7D; if
            // UTF-8 were unavailable the value would stay empty and pageData would end with
            // nothing.
            orderId = URLEncoder.encode(String.format("{\"entrance\":\"%s\"}", "order"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String order_running_feet_url = "takeout://offline?pluginId=bdwm.plugin.bmbs&pageName=order_list_new&pageData=";
        // A configured value is returned as it is, without the encoded pageData, unlike the
        // refund-style methods, which append the id after the configured base.
        return OrderConfig.getString("order_running_feet_url", order_running_feet_url + orderId);
    }

    public static String getRefundUrl(String orderId) {
        return OrderConfig.getString("order_apply_for_refund_url", "https://snow.faas.takeout.example/refund/apply?orderId=") + orderId;
    }

    public static String getAfterSaleUrl(String orderId) {
        return OrderConfig.getString("order_apply_for_after_sale_service_url", "https://snow.faas.takeout.example/refund?orderId=") + orderId;
    }

    public static String getCancellationUrl(String orderId) {
        return OrderConfig.getString("order_apply_for_cancellation_url", "https://snow.faas.takeout.example/cancel?orderId=") + orderId;
    }

    public static String getCustomerServiceUrl(String orderId) {
        return OrderConfig.getString("order_customer_service_url", "https://help.takeout.example/customer/order?orderId=") + orderId;
    }

    public static boolean isImEnabled() {
        return OrderConfig.getBoolean("order_im_enable", true);
    }

    private static OrderSwitches orderConfig;

    /**
     * Until onSuccess runs, orderConfig stays null, so the three checks below use their defaults;
     * each later success replaces the whole snapshot.
     */
    public static void fetchOrderConfig() {
        OrderBizErrorCallback<OrderSwitches> callback = new OrderBizErrorCallback<OrderSwitches>() {
            @Override
            protected void onSuccess(OrderSwitches orderSwitches) {
                orderConfig = orderSwitches;
            }

            @Override
            protected void showErrorMessage(boolean networkError, ApiError2 error) {

            }
        };

        new OrderListLoader().fetchOrders(callback);
    }

    public static boolean isRefundAllowed() {
        return orderConfig != null && orderConfig.isExpandOrderList();
    }

    public static boolean isComplaintAllowed() {
        return orderConfig != null && orderConfig.isShowForetaste();
    }

    public static boolean isCancelAllowed() {
        // Unlike the two checks above, a missing snapshot allows cancellation by default.
        return orderConfig == null || orderConfig.isShowShareRedPacket();
    }
}
