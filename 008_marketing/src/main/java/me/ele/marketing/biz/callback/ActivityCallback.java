/*
 * Extends Callback2 so that each of its four hooks (shown, clicked, dismissed, closed) runs the
 * parent's handling first and then calls onCallbackComplete. Subclasses get one place for code
 * that must run whichever hook fires.
 */
package me.ele.marketing.biz.callback;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import me.ele.ApiError;
import me.ele.Callback2;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;

public class ActivityCallback<T> extends Callback2<T> {

    public ActivityCallback() {
        super();
    }

    /**
     * Hands the possibly null host to attach straight away instead of calling the no-argument
     * super constructor path.
     */
    public ActivityCallback(@Nullable Activity host) {
        attach(host);
    }

    @Override
    @CallSuper
    protected void onShown(CallbackEventA event) {
        super.onShown(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onClicked(CallbackEventB event) {
        super.onClicked(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onDismissed(CallbackEventD event) {
        super.onDismissed(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onClosed(ApiError error) {
        super.onClosed(error);
        onCallbackComplete();
    }

    /**
     * Does nothing by default. It runs after the parent handler of whichever of the four hooks
     * fired.
     */
    protected void onCallbackComplete() {
        // Override me
    }

}
