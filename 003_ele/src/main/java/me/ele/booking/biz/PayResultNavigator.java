package me.ele.booking.biz;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.UrlRouter;
import me.ele.CollectionUtils;
import me.ele.AnalyticsTracker;
import me.ele.service.booking.model.OrderBriefItem;

// Builds the navigation to the order and payment pages after an order is placed.
public class PayResultNavigator {

    public static NavigatorBuilder builder(Context context) {
        return new NavigatorBuilder(context);
    }

    public static class NavigatorBuilder {
        private String orderId;
        private String shopId;
        private String merchantId;
        /**
         * Defaults to 0 when setPayResultCode is never called, and is sent as-is in
         * pay_result_code.
         */
        private int payResultCode;
        /**
         * Starts as an empty list, but setOrderBrief may replace it with null; checkPaymentArgs
         * rejects both null and empty.
         */
        private List<OrderBriefItem> orderBrief = new ArrayList<>();
        private Context context;

        private NavigatorBuilder(Context context) {
            this.context = context;
        }

        public NavigatorBuilder setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public NavigatorBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public NavigatorBuilder setMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public NavigatorBuilder setPayResultCode(int payResultCode) {
            this.payResultCode = payResultCode;
            return this;
        }

        public NavigatorBuilder setOrderBrief(List<OrderBriefItem> orderBrief) {
            this.orderBrief = orderBrief;
            return this;
        }

        /**
         * The order page opens only once the home route completes. The caller's callback, if one
         * is given, is attached to the order route, so it runs after the order page opens.
         */
        public void showOrderPageWithCallback(@Nullable final UrlRouter.UrlRouterCallback callback) {
            checkOrderIds();
            openHome(new UrlRouter.UrlRouterCallback() {
                @Override
                public void onComplete() {
                    UrlRouter.RouteBuilder builder = UrlRouter.route(context, "eleme://order").param("order_id", orderId).param("shop_id", shopId).param("pay_result_code", Integer.valueOf(payResultCode));
                    if (callback != null) {
                        builder.setCallback(callback);
                    }
                    builder.open();
                }
            });
            // Called right after openHome returns, without waiting for either route callback.
            AnalyticsTracker.trackOrder(orderId, merchantId);
        }

        public void showOrderPage() {
            checkOrderIds();
            openHome(new UrlRouter.UrlRouterCallback() {

                @Override
                public void onComplete() {
                    UrlRouter.route(context, "eleme://order").param("order_id", orderId).param("shop_id", shopId).param("pay_result_code", Integer.valueOf(payResultCode)).open();
                }
            });
            AnalyticsTracker.trackOrder(orderId, merchantId);
        }

        public void showPayPage() {
            checkPaymentArgs();
            showOrderPageWithCallback(new UrlRouter.UrlRouterCallback() {
                @Override
                public void onComplete() {
                    // The order id is sent here as merchant_order_no.
                    UrlRouter.route(context, "eleme://pay").param("merchant_id", merchantId).param("merchant_order_no", orderId).param(
                            "order_brief", orderBrief).param("return_url",
                            UrlRouter.route(context, "eleme://order_pay_result").param("order_id",
                                    orderId).param("shop_id", shopId).build().toString()).open();

                }
            });
        }

        /**
         * Null means home opens with no follow-up step.
         */
        private void openHome(@Nullable UrlRouter.UrlRouterCallback callback) {
            UrlRouter.RouteBuilder routeBuilder = UrlRouter.route(context, "eleme://home");
            if (callback != null) {
                routeBuilder.setCallback(callback);
            }
            routeBuilder.open();
        }

        /**
         * Unlike the show methods, this opens the order page directly without routing through home
         * first, and it records no analytics.
         */
        public void openOrderPage(@Nullable UrlRouter.UrlRouterCallback callback) {
            checkOrderIds();
            UrlRouter.RouteBuilder builder = UrlRouter.route(context, "eleme://order").param("order_id", orderId).param("shop_id", shopId).param("pay_result_code", Integer.valueOf(payResultCode));
            if (callback != null) {
                builder.setCallback(callback);
            }
            builder.open();
        }

        private void checkOrderIds() {
            if (orderId == null) {
                throw new IllegalArgumentException("order id is null");
            }
            if (shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }

        /**
         * Checks the merchant id first, then the order id and brief together, then the shop id.
         * The middle message includes the actual order id and the list size from
         * CollectionUtils.size.
         */
        private void checkPaymentArgs() {
            if (merchantId == null) {
                throw new IllegalArgumentException("merchant is null");
            }
            if (orderId == null || CollectionUtils.isEmpty(orderBrief)) {
                throw new IllegalArgumentException("order id is" + orderId + "; order list size is" + CollectionUtils.size(orderBrief));
            }
            if (shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }
    }
}
