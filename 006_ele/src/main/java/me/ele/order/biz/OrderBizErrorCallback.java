/*
 * Callback base whose four error handlers are final and all call showErrorMessage. That method
 * shows the error's readable message as a NaiveToast built with ServiceLocator.get(), and does
 * nothing when there is no readable message. Only network errors pass true as the first argument,
 * which the default showErrorMessage ignores; subclasses can override showErrorMessage to use it.
 */
package me.ele.order.biz;

import android.app.Activity;

import me.ele.ApiError;
import me.ele.NetworkError;
import me.ele.RequestError;
import me.ele.ServerError;
import me.ele.TimeoutError;
import me.ele.base.ServiceLocator;
import me.ele.naivetoast.NaiveToast;

public class OrderBizErrorCallback<T> extends me.ele.Callback2<T> {

    public OrderBizErrorCallback() {
        super();
    }

    /**
     * Only this constructor binds an Activity; the no-argument one binds none.
     */
    public OrderBizErrorCallback(Activity activity) {
        bindActivity(activity);
    }

    @Override
    protected final void handleNetworkError(NetworkError event) {
        showErrorMessage(true, event);
    }

    @Override
    protected final void handleServerError(ServerError event) {
        showErrorMessage(false, event);
    }

    @Override
    protected final void handleTimeout(TimeoutError event) {
        showErrorMessage(false, event);
    }

    @Override
    protected final void handleFailure(ApiError event) {
        showErrorMessage(false, event);
    }

    protected void showErrorMessage(boolean fromNetworkError, RequestError error) {
        if (error.hasReadableMessage()) {
            NaiveToast.makeText(ServiceLocator.get(), error.readableMessage(), 2000).show();
        }
    }

}
