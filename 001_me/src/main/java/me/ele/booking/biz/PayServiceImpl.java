/*
 * Implements the booking callback for the pay flow by fetching an order query from a gateway
 * endpoint and routing to the pay page with that query's order briefs. submitOrder and cancelOrder
 * skip the network call when a query is passed in. Otherwise they call fetchCart with the current
 * account's user id and launch the pay page from onCart. fetchAddress maps a sign-status query
 * onto the two-state AgreementState. The account facade is looked up once per instance in an
 * initializer and is read by both order methods.
 */
package me.ele.booking.biz;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.StringUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.PayManager2;
import me.ele.pay.model.AgreementStatus;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingCallback;
import me.ele.service.booking.model.AgreementState;
import me.ele.service.booking.model.OrderBrief;
import me.ele.service.booking.model.OrderQuery;

@ModuleRegistration(type = BookingCallback.class)
public class PayServiceImpl implements BookingCallback {
    /**
     * Set by the instance initializer, so it is available before any method runs; both order
     * methods read the user id from it.
     */
    protected AccountFacade accountService;

    {
        accountService = ServiceLocator.getAccountService();
    }

    @Override
    public void fetchCart(String shopId, String cartId, final CartCallback callback) {

        // The first argument fills the user_id query and the second fills order_id; submitOrder
        // and cancelOrder pass the account user id and the order id here.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/bos/v2/users/{user_id}/orders/{order_id}/transactions/app")
                .setApi2("/bos/v2/users/{user_id}/orders/{order_id}/transactions/app")
                .addQuery2("user_id", shopId)
                .addQuery2("order_id", cartId)
                .setMethod2(HttpMethod2.POST)
                .build4();

        // The response is deserialized as OrderQuery, which is why onSuccess can cast it without a
        // check.
        NetService.getInstance().requestAsyncByClass(request, OrderQuery.class, new EmptyCallback() {

            @Override
            public void onSuccess(Call2 call, int statusCode, Object response) {
                handleSuccess(call, statusCode, (OrderQuery) response);
            }

            public void handleSuccess(Call2 call, int statusCode, OrderQuery cart) {
                callback.onCart(cart);
            }

            @Override
            public void onFailure(GatewayException e) {
                // A 401 failure shows no toast, but onError is still reported to the caller.
                if (e.getCode() != 401) {
                    NaiveToast.makeText(BaseApplication.get(), e.getMessage(), 1500).cancel();
                }
                callback.onError(e.toString());
            }

            @Override
            public void onFinish(Call2 call) {
                // onFinish is forwarded as onEmpty; the order methods leave onEmpty empty, so on
                // those paths it has no effect.
                callback.onEmpty();
            }

        });
    }

    @Override
    public void submitOrder(OrderQuery cart, final String shopId, final String orderId) {
        // A non-null query skips the network round trip. Otherwise the page is launched only after
        // fetchCart delivers a query, and a failure just shows the error text.
        if (cart != null) {
            launchPayPage(cart, shopId, orderId);
        } else {
            fetchCart(accountService.getUserId(), orderId, new CartCallback() {
                @Override
                public void onCart(OrderQuery cart) {
                    launchPayPage(cart, shopId, orderId);
                }

                @Override
                public void onError(String error) {
                    NaiveToast.makeText(BaseApplication.get(), error, 1500).cancel();
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    @Override
    public void cancelOrder(OrderQuery cart, final String shopId, final String orderId) {
        // A supplied query goes through the order-number variant, while a fetched query goes
        // through launchPayPage.
        if (cart != null) {
            launchPayPageWithOrderNo(cart, shopId, orderId);
        } else {
            fetchCart(accountService.getUserId(), orderId, new CartCallback() {
                @Override
                public void onCart(OrderQuery cart) {
                    launchPayPage(cart, shopId, orderId);
                }

                @Override
                public void onError(String error) {
                    NaiveToast.makeText(BaseApplication.get(), error, 1500).cancel();
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    /**
     * Builds a pay route with a fixed merchant id of 5 and the given order id as the merchant
     * order number. The return URL is a nested route string carrying the order and shop ids.
     */
    private void launchPayPage(final OrderQuery cart, final String shopId, String orderId) {
        RouteRequest.newBuilder(BaseApplication.get(), "eleme://pay")
                .putString("restaurant_id", shopId)
                .putString("merchant_id", String.valueOf(5))
                .putString("merchant_order_no", orderId)
                .putString("return_url", RouteRequest.newBuilder(BaseApplication.get(), "eleme://order_pay_result")
                        .putString("order_id", orderId)
                        .putString("shop_id", shopId)
                        .toBuilder().toString())

                .putValue("order_brief", cart.getOrderBriefList())
                .getResultCallback();

    }

    /**
     * Picks the merchant order number from the briefs and falls back to the passed order id when
     * none is non-empty; the merchant id comes from the query rather than a constant. Example:
     * briefs with numbers "A", empty and "B" give "B". If all are empty, orderId is used and a log
     * entry is written. x_shard is built from orderNo even when it is null, which yields the text
     * vosid=null.
     */
    private void launchPayPageWithOrderNo(final OrderQuery cart, final String shopId, String orderId) {
        // the last non-empty merchant order number wins
        String orderNo = null;
        for (OrderBrief orderBrief : cart.getOrderBriefList()) {
            if (orderBrief != null && (StringUtils2.isNotEmpty(orderBrief.getMerchantOrderNo()))) {
                orderNo = orderBrief.getMerchantOrderNo();
            }
        }
        RouteRequest.newBuilder(BaseApplication.get(), "eleme://pay")
                .putString("restaurant_id", shopId)
                .putString("merchant_id", cart.getMerchantId())
                .putString("merchant_order_no", StringUtils2.isNotEmpty(orderNo) ? orderNo : orderId)
                .putString("x_shard", "vosid=" + orderNo)
                .putString("return_url", RouteRequest.newBuilder(BaseApplication.get(), "eleme://order_pay_result")
                        .putString("order_id", orderId)
                        .putString("shop_id", shopId)
                        .toBuilder().toString())

                .putValue("order_brief", cart.getOrderBriefList())
                .getResultCallback();
        // Logs the order id only when no brief carried an order number, that is, when the fallback
        // was used.
        if (StringUtils2.isEmpty(orderNo)) {
            LogUtil2.logContent("PayServiceImpl", "pay", 6, String.valueOf(orderId));
        }
    }

    @Override
    public void fetchAddress(String shopId, String cartId, final AddressCallback callback) {
        // Only ENABLED maps to AgreementState.ENABLED; every other status, and any failure,
        // reports DISABLED, and each of these two paths reports exactly one result.
        PayManager2.queryAlipaySignStatus(shopId, cartId, new PayManager2.PayCallback<AgreementStatus>() {
            @Override
            public void onSuccess(AgreementStatus awardSignStatus) {
                callback.onAddressResult(awardSignStatus == AgreementStatus.ENABLED ? AgreementState.ENABLED :
                        AgreementState.DISABLED);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onAddressResult(AgreementState.DISABLED);
            }
        });
    }
}
