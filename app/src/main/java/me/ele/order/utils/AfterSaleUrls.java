/*
 * Builds the web addresses for the order help, service, refund, after-sale and cancellation pages,
 * and caches the order-page switch flags fetched through OrderEntranceLoader. Each order-specific
 * address starts from a value in ConfigStore under a fixed key, falls back to a built-in prefix
 * when that value is empty, and then has the order id and sometimes the restaurant id appended.
 * The three is-methods read the cached flags and stay false until loadOrderEntrance has delivered
 * a non-null result.
 */
package me.ele.order.utils;

import android.os.Looper;
import android.os.MessageQueue;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.EnvManager;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.SwitchConfig;
import me.ele.service.address.ConfigStore;

public final class AfterSaleUrls {

    /**
     * Last result from loadOrderEntrance; null until the first load succeeds, and replaced on
     * every later result, including a null one.
     */
    private static SwitchConfig cachedStatus;

    /**
     * Chosen only by EnvManager: the testing environment gets its own help host, and every other
     * environment gets the production host.
     */
    public static String getHelpUrl() {
        if (EnvManager.getEnv() == EnvManager.Env.TESTING) {
            return "https://help.alta.shop-net.example/?scene=shop-talaris-im";
        }
        return "https://help.shop.example/?scene=shop-talaris-im";
    }

    /**
     * The ids are appended without encoding, so a configured prefix must end where the orderId
     * value begins, as the default does.
     */
    public static String getServicesUrl(String orderId, String restaurantId) {
        return getUrlOrDefault(
                "order_after_sale_services_url",
                "https://echo.shop.example/graphql/snow/redirect?orderId="
        ) + orderId + "&restaurantId=" + restaurantId;
    }

    public static String getRefundUrl(String orderId) {
        return getUrlOrDefault(
                "order_apply_for_refund_url",
                "https://h5.shop.example/orderrefund/#/entry?orderId="
        ) + orderId;
    }

    /**
     * Uses the same default prefix as getRefundUrl, so the two differ only when ConfigStore holds
     * a value for one of the keys.
     */
    public static String getAfterSaleUrl(String orderId) {
        return getUrlOrDefault(
                "order_apply_for_after_sale_service_url",
                "https://h5.shop.example/orderrefund/#/entry?orderId="
        ) + orderId;
    }

    public static String getCancellationUrl(String orderId) {
        return getUrlOrDefault(
                "order_apply_for_cancellation_url",
                "https://h5.shop.example/orderrefund/#/refund?refundType=0&orderId="
        ) + orderId;
    }

    /**
     * Starts an asynchronous fetch and returns at once, so the is-methods keep their old answers
     * until the callback runs.
     */
    public static void loadOrderEntrance() {
        ErrorToastCallback<SwitchConfig> callback = new ErrorToastCallback<SwitchConfig>() {
            @Override
            protected void onResult(SwitchConfig status) {
                cachedStatus = status;
                // The idle handler is installed only when the IM switch is on, and it is posted
                // through MainHandler so that it lands on that handler's looper queue.
                if (status != null && status.isImSdkSwitch()) {
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                                // returning false removes the handler after the first idle pass
                                @Override
                                public boolean queueIdle() {
                                    return false;
                                }
                            });
                        }
                    });
                }
            }

            @Override
            protected void showErrorToast(boolean result, OrderBizException e) {
                super.showErrorToast(result, e);
            }
        };
        new OrderEntranceLoader().load(callback);
    }

    /**
     * The result comes from the foretaste flag, not from a separate cancel flag.
     */
    public static boolean isCancelAllowed() {
        return cachedStatus != null && cachedStatus.isShowForetaste();
    }

    public static boolean isRefundAllowed() {
        // The result comes from the share-red-packet flag.
        return cachedStatus != null && cachedStatus.isShowShareRedPacket();
    }

    public static boolean isServiceAvailable() {
        return cachedStatus != null && cachedStatus.isImSdkSwitch();
    }

    private static String getUrlOrDefault(String key, String defaultUrl) {
        // The configured value replaces the whole prefix, and the caller then appends the ids to
        // it.
        String url = BaseApplication.getInstance(ConfigStore.class).getConfig(key);
        return StringUtils2.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * No instances; all members are static.
     */
    private AfterSaleUrls() {}
}
