/*
 * Requests the order page entrance switches for the current user. When the user is not logged in
 * or the login has expired, it waits for the account service before sending the request.
 */
package me.ele.order.utils;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.LocationResult;
import me.ele.StringUtils2;
import me.ele.UserService2;
import me.ele.base.ViewInjector;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.OrderPageEntranceApi;
import me.ele.order.biz.model.OrderSwitches;

public class OrderListLoader {
    /**
     * Sent as the user id when the account service reports none.
     */
    private static final String DEFAULT_ID = "0";

    @Inject
    protected Provider<OrderPageEntranceApi> apiProvider;

    @Inject
    protected UserService2 accountManager;

    public OrderListLoader() {
        ViewInjector.inject(this);
    }

    public void fetchOrders(final OrderBizErrorCallback<OrderSwitches> callback) {
        // The request is deferred until the account service calls onLocationResult on the listener
        // registered under this loader.
        if (needsLogin()) {
            accountManager.addListener(this, new UserService2.HomeRequestListener() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    requestOrders(callback);
                }
            });
        } else {
            requestOrders(callback);
        }
    }

    private boolean needsLogin() {
        return accountManager.getLoginStatus() == 0 || accountManager.isLoginExpired();
    }

    private void requestOrders(OrderBizErrorCallback<OrderSwitches> callback) {
        String userId = accountManager.getUserId();
        userId = StringUtils2.isEmpty(userId) ? DEFAULT_ID : userId;
        apiProvider.get().getOrderPageEntrance(userId).enqueue(callback);
        // Removing the listener after the request means a deferred fetch runs once per
        // registration. Removal also runs on the direct path, where this call registered nothing.
        accountManager.removeListener(this);
    }
}
