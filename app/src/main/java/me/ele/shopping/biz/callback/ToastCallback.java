package me.ele.shopping.biz.callback;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import me.ele.ApiError;
import me.ele.ApiError2;
import me.ele.Callback2;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.foundation.AppContext;
import me.ele.naivetoast.NaiveToast;

/**
 * Callback that shows the server's readable message as a toast when a call fails.
 */
public class ToastCallback<T> extends Callback2<T> {

    {
        // The failure steps below choose which messages are shown, so Callback2's own toast is off.
        setShowMessage(false);
    }

    public ToastCallback() {}

    public ToastCallback(@Nullable Activity activity) {
        bind(activity);
    }

    public ToastCallback(@Nullable Fragment fragment) {
        bind(fragment != null ? fragment.getActivity() : null);
    }

    public ToastCallback(@Nullable android.support.v4.app.Fragment fragment) {
        bind(fragment != null ? fragment.getActivity() : null);
    }

    /**
     * Callback2 calls onFinish once after these steps, whether or not a toast appeared.
     * A CallbackEventA is shown unless shouldShowMessage is overridden to return false. A
     * CallbackEventB always shows its message, and no flag turns it off. A CallbackEventD is off by
     * default, so subclasses must opt in; any other ApiError2 uses shouldShowMessageOnError the same
     * way.
     */
    @Override
    @CallSuper
    protected void dispatchFailure(ApiError error) {
        super.dispatchFailure(error);
        if (error instanceof CallbackEventA) {
            if (shouldShowMessage()) {
                showReadableMessage((ApiError2) error);
            }
        } else if (error instanceof CallbackEventB) {
            showReadableMessage((ApiError2) error);
        } else if (error instanceof CallbackEventD) {
            if (shouldShowMessageOnSuccess()) {
                showReadableMessage((ApiError2) error);
            }
        } else if (error instanceof ApiError2) {
            if (shouldShowMessageOnError()) {
                showReadableMessage((ApiError2) error);
            }
        }
    }

    protected void onFinish() {}

    protected void showReadableMessage(ApiError2 apiError2) {
        if (apiError2.hasReadableMessage()) {
            showToast(apiError2.readableMessage());
        }
    }

    /**
     * Uses the application context, so the toast does not depend on the bound screen.
     */
    protected void showToast(String message) {
        NaiveToast.makeText(AppContext.getContext(), message, 2000).show();
    }

    protected boolean shouldShowMessageOnSuccess() {
        return false;
    }

    protected boolean shouldShowMessageOnError() {
        return false;
    }

    protected boolean shouldShowMessage() {
        return true;
    }
}
