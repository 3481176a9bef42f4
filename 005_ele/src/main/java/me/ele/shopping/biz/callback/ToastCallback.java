/*
 * Extends Callback2 so that each of four outcome events runs the parent handler, may toast the
 * event's readable message, and then calls onFinish. Only event B toasts unconditionally. Event A
 * toasts by default, while event D and API errors toast only if a subclass turns their flag on.
 */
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

    public ToastCallback() {}

    public ToastCallback(@Nullable Activity activity) {
        bind(activity);
    }

    public ToastCallback(@Nullable Fragment fragment) {
        bind(fragment);
    }

    public ToastCallback(@Nullable android.support.v4.app.Fragment fragment) {
        bind(fragment);
    }

    @Override
    @CallSuper
    protected void onEventA(CallbackEventA eventA) {
        super.onEventA(eventA);
        if (shouldShowMessage()) {
            // The cast assumes the event is an ApiError2; any other type throws ClassCastException
            // before onFinish runs.
            showReadableMessage((ApiError2) eventA);
        }
        // Runs after the parent handler and the optional toast, whether or not a message was
        // shown.
        onFinish();
    }

    @Override
    @CallSuper
    protected void onEventB(CallbackEventB eventB) {
        super.onEventB(eventB);
        showReadableMessage((ApiError2) eventB);
        onFinish();
    }

    @Override
    @CallSuper
    protected void onEventD(CallbackEventD eventD) {
        super.onEventD(eventD);
        if (shouldShowMessageOnSuccess()) {
            showReadableMessage((ApiError2) eventD);
        }
        onFinish();
    }

    @Override
    @CallSuper
    protected void onApiError(ApiError apiError) {
        super.onApiError(apiError);
        if (shouldShowMessageOnError()) {
            showReadableMessage((ApiError2) apiError);
        }
        onFinish();
    }

    protected void onFinish() {}

    protected void showReadableMessage(ApiError2 apiError2) {
        // Events without a readable message produce no toast.
        if (apiError2.hasReadableMessage()) {
            showToast(apiError2.readableMessage());
        }
    }

    protected void showToast(String message) {
        // Uses the application context, so the toast does not depend on the bound Activity or
        // Fragment.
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
