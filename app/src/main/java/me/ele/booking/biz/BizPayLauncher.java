/*
 * Builds chained router navigations after a payment: a fluent Builder collects merchant, order,
 * shop, result code and order briefs, then a launch method dispatches home and, from each dispatch
 * callback, the next route, ending at the order page or the pay page. Each launch first validates
 * the fields it needs and throws IllegalArgumentException before any route is dispatched. Order
 * pages get order_id, shop_id and pay_result_code; the pay route also gets a return_url pointing
 * at the order pay result page. Every launch that goes through home also reports the order and
 * merchant to SecurityGuardHelper.
 */
package me.ele.booking.biz;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.router.RouteRequest;
import me.ele.service.booking.model.OrderBrief;
import me.ele.wm.utils.WmLogger;

public class BizPayLauncher {

    private static String TAG = "BizPayLauncher";

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * The dispatch callbacks read these fields when they fire, not when the launch method is
     * called.
     */
    public static class Builder {
        private Context context;
        private String merchantId;
        private String orderId;
        private String shopId;
        private int payResultCode;
        private List<OrderBrief> orderList = new ArrayList<>();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder setPayResultCode(int payResultCode) {
            this.payResultCode = payResultCode;
            return this;
        }

        /**
         * Stores the given reference as is; the pay route sends this list under order_brief.
         */
        public Builder setOrderList(List<OrderBrief> orderList) {
            this.orderList = orderList;
            return this;
        }

        /**
         * Dispatches home and, once home reports dispatched, the order page; the caller's
         * listener, if any, is attached to the order request, so it follows the second step rather
         * than the first.
         */
        public void launchHomeAndOrder(@Nullable final RouteRequest.DispatchListener listener) {
            WmLogger.log(TAG, "launchHomeNOrder");
            validateOrderId();
            launchHome(new RouteRequest.DispatchListener() {
                @Override
                public void onDispatched() {
                    final RouteRequest.Builder builder =
                        RouteRequest.newBuilder(context, "eleme://order")
                            .appendParam("order_id", orderId)
                            .appendParam("shop_id", shopId)
                            .putParam("pay_result_code", payResultCode);
                    if (listener != null) {
                        builder.setDispatchListener(listener);
                    }
                    builder.dispatch();
                }
            });

            // This sits outside the callback, so it runs on this call path whether or not the
            // order step has happened yet.
            SecurityGuardHelper.trackPay(orderId, merchantId);
        }

        /**
         * Same home-then-order chain as launchHomeAndOrder, with no caller listener on the order
         * request.
         */
        public void launchHomeThenOrder() {
            WmLogger.log(TAG, "launchHomeThenOrder");
            validateOrderId();
            launchHome(new RouteRequest.DispatchListener() {
                @Override
                public void onDispatched() {
                    RouteRequest.newBuilder(context, "eleme://order")
                        .appendParam("order_id", orderId)
                        .appendParam("shop_id", shopId)
                        .putParam("pay_result_code", payResultCode)
                        .dispatch();
                }
            });

            SecurityGuardHelper.trackPay(orderId, merchantId);
        }

        /**
         * Three steps: home, then order via launchHomeAndOrder, then pay once the order request
         * reports dispatched. Payment fields are checked first; launchHomeAndOrder then repeats
         * the order and shop check and makes the trackPay call.
         */
        public void launchHomeOrderThenPayWithCallback(@Nullable final RouteRequest.DispatchListener listener) {
            WmLogger.log(TAG, "launchHomeThenOrderThenPay");
            validatePaymentFields();
            launchHomeAndOrder(new RouteRequest.DispatchListener() {
                @Override
                public void onDispatched() {
                    RouteRequest.newBuilder(context, "eleme://pay")
                        .appendParam("merchant_id", merchantId)
                        .appendParam("merchant_order_no", orderId)
                        .putParam("order_brief", orderList)
                        .appendParam("return_url",
                            RouteRequest.newBuilder(context, "eleme://order_pay_result")
                                .appendParam("order_id", orderId)
                                .appendParam("shop_id", shopId).build().toString())
                        .setDispatchListener(listener).dispatch();
                }
            });
        }

        /**
         * Same three-step chain as launchHomeOrderThenPayWithCallback, but the pay request gets no
         * listener.
         */
        public void launchHomeOrderThenPay() {
            WmLogger.log(TAG, "launchHomeThenOrderThenPay");
            validatePaymentFields();
            launchHomeAndOrder(new RouteRequest.DispatchListener() {
                @Override
                public void onDispatched() {
                    RouteRequest.newBuilder(context, "eleme://pay")
                        .appendParam("merchant_id", merchantId)
                        .appendParam("merchant_order_no", orderId)
                        .putParam("order_brief", orderList)
                        .appendParam("return_url",
                            RouteRequest.newBuilder(context, "eleme://order_pay_result")
                                .appendParam("order_id", orderId)
                                .appendParam("shop_id", shopId).build().toString()).dispatch();
                }
            });
        }

        /**
         * Shared first step of every home launch; the listener is how the next route is chained.
         */
        private void launchHome(@Nullable final RouteRequest.DispatchListener listener) {
            final RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://home");
            if (listener != null) {
                builder.setDispatchListener(listener);
            }
            builder.dispatch();
        }

        /**
         * Opens only the order page, with the same parameters as the chained order step and no
         * trackPay call.
         */
        public void launchOrder(@Nullable final RouteRequest.DispatchListener listener) {
            validateOrderId();
            final RouteRequest.Builder builder =
                RouteRequest.newBuilder(context, "eleme://order")
                    .appendParam("order_id", orderId)
                    .appendParam("shop_id", shopId)
                    .putParam("pay_result_code", payResultCode);
            if (listener != null) {
                builder.setDispatchListener(listener);
            }
            builder.dispatch();
        }

        /**
         * Order id is checked before shop id, so when both are missing the message names the order
         * id.
         */
        private void validateOrderId() {
            if (orderId == null) {
                throw new IllegalArgumentException("order id is null");
            }
            if (shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }

        /**
         * Checks merchant, then the order id together with the order list, then shop; the second
         * message carries the order id and the list size from CollectionUtils2.
         */
        private void validatePaymentFields() {
            if (merchantId == null) {
                throw new IllegalArgumentException("merchant is null");
            }

            if (orderId == null || CollectionUtils2.isCollectionEmpty(orderList)) {
                throw new IllegalArgumentException("order id is" + orderId + "; order list size is" + CollectionUtils2.collectionSize(orderList));
            }

            if (shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }
    }
}
