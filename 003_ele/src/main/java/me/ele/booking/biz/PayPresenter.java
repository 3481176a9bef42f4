/*
 * Opens the payment flow for an order and checks whether payment is enabled. startPay uses a given
 * Order directly, or first fetches it by order id through fetchTransaction, which adapts the
 * OrderCallback to a ResultCallback and calls getTransaction on a TransactionApi taken from the
 * injected provider. Both injected fields are null after the constructor, so a component must
 * inject the presenter before fetchTransaction or the fetching branch of startPay runs.
 */
package me.ele.booking.biz;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.ApiError;
import me.ele.BindsTo;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.FilterMembersInjectorFactory;
import me.ele.OrderActionService;
import me.ele.PayState;
import me.ele.ResultCallback;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.api.TransactionApi;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.PayClient;
import me.ele.service.booking.model.AvailableState;
import me.ele.service.booking.model.Order;

import retrofit2.ab;

@BindsTo(value = OrderActionService.class)
public class PayPresenter implements OrderActionService {

    /**
     * Kept as a provider so each fetchTransaction call obtains its TransactionApi at that moment
     * rather than at injection time.
     */
    @Inject
    protected Provider<TransactionApi> bookingApiProvider;
    @Inject
    protected UserService orderService;

    public PayPresenter() {
    }

    @Override
    public void fetchTransaction(String userId, String orderId, final OrderCallback callback) {
        // Each error overload runs the base handling first, then reports the error's string form
        // through onFailure, so the caller sees one failure path for all four error types.
        ResultCallback<Order> listener = new ResultCallback<Order>() {

            @Override
            protected void onSuccess(Order result) {
                callback.onSuccess(result);
            }

            @Override
            protected void onCancel() {
                callback.onCancel();
            }

            @Override
            protected void onError(CallbackEventD error) {
                super.onError(error);
                callback.onFailure(error.toString());
            }

            @Override
            protected void onError(CallbackEventA error) {
                super.onError(error);
                callback.onFailure(error.toString());
            }

            @Override
            protected void onError(CallbackEventB error) {
                super.onError(error);
                callback.onFailure(error.toString());
            }

            @Override
            protected void onError(ApiError error) {
                super.onError(error);
                callback.onFailure(error.toString());
            }
        };
        FilterMembersInjectorFactory factory = FilterMembersInjectorFactory.builder()
                .setOrderId(orderId)
                .build();
        ab<Order> call = bookingApiProvider.get().getTransaction(userId, orderId, factory);
        call.a(listener);
    }

    public void startPay(Order order, final String shopId, final String orderId) {
        if (order != null) {
            openPayPage(order, shopId, orderId);
        } else {
            // Without an order, the user id comes from the injected UserService; a failed fetch
            // shows the message as a toast and a cancel does nothing, so no page opens in either
            // case.
            fetchTransaction(orderService.getUserId(), orderId, new OrderCallback() {
                @Override
                public void onSuccess(Order result) {
                    openPayPage(result, shopId, orderId);
                }

                @Override
                public void onFailure(String msg) {
                    NaiveToast.makeText(ServiceLocator.get(), msg, 2000).show();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void openPayPage(Order order, String shopId, String orderId) {
        // The return_url value is itself a built route turned into a string: for shopId s1 and
        // orderId o1 it carries order_id o1 and shop_id s1, while the outer pay route gets
        // restaurant_id s1 and merchant_order_no o1.
        UrlRouter.builder(ServiceLocator.get(), "eleme://pay")
                .param("restaurant_id", shopId)
                .param("merchant_id", String.valueOf(5))
                .param("merchant_order_no", orderId)
                .param("return_url", UrlRouter.builder(ServiceLocator.get(), "eleme://order_pay_result")
                        .param("order_id", orderId)
                        .param("shop_id", shopId)
                        .build()
                        .toString())
                .param("order_brief", order.getOrderBriefList())
                .open();
    }

    public void checkPayAvailable(String userId, String shopId, final StatusCallback statusCallback) {
        PayClient.queryPayEnabled(userId, shopId, new PayClient.Callback<PayState>() {
            @Override
            public void onSuccess(PayState result) {
                // Only a successful query returning PayState.ENABLED yields ENABLED; every other
                // state and any failure report DISABLED.
                statusCallback.onResult(result == PayState.ENABLED ? AvailableState.ENABLED : AvailableState
                        .DISABLED);
            }

            @Override
            public void onFailure(String msg) {
                statusCallback.onResult(AvailableState.DISABLED);

            }
        });
    }

}
