package me.ele.order.biz;

import android.app.Activity;

import me.ele.ApiError;
import me.ele.ApiError2;
import me.ele.CallbackEventA;
import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;

/**
 * Every failure routes to showErrorMessage, and the base class shows no message of its own. A
 * subclass changes error reporting only by overriding that method. Success handling is left to
 * Callback2.
 */
public class OrderBizErrorCallback<T> extends me.ele.Callback2<T> {

    public OrderBizErrorCallback() {
        super();
        setShowMessage(false);
    }

    public OrderBizErrorCallback(Activity activity) {
        this();
        bind(activity);
    }

    @Override
    protected final void dispatchFailure(ApiError event) {
        // Only network errors pass true. The default showErrorMessage ignores this flag, so it
        // matters only to overrides.
        ApiError2 error = event instanceof ApiError2 ? (ApiError2) event
                : new ApiError2(event.getCode(), event.getName(), event.getMessage());
        showErrorMessage(event instanceof CallbackEventA, error);
    }

    protected void showErrorMessage(boolean fromNetworkError, ApiError2 error) {
        // Errors without a readable message are dropped silently. The toast uses the application
        // context from BaseApplication, not an activity bound in the constructor.
        if (error.hasReadableMessage()) {
            NaiveToast.makeText(BaseApplication.get(), error.readableMessage(), 2000).show();
        }
    }

}
