/*
 * Extends ResultCallback so that all four failure overloads, for the three event kinds and for an
 * API error, lead to one overridable hook, onCallbackComplete. That hook does nothing here, and
 * subclasses put their shared failure handling in it.
 */
package me.ele.marketing.biz.callback;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import me.ele.ApiError;
import me.ele.CallbackEventA;
import me.ele.CallbackEventB;
import me.ele.CallbackEventD;
import me.ele.ResultCallback;

/**
 * Every failure (of each kind, or with an API error) ends in onCallbackComplete, which runs after
 * the parent's handler.
 */
public class ActivityCallback<T> extends ResultCallback<T> {

    public ActivityCallback() {
        super();
    }

    /**
     * Hands the possibly null host to the parent's attach; the no-argument constructor never makes
     * that call.
     */
    public ActivityCallback(@Nullable Activity host) {
        attach(host);
    }

    @Override
    @CallSuper
    protected void onFailure(CallbackEventA event) {
        super.onFailure(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onFailure(CallbackEventB event) {
        super.onFailure(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onFailure(CallbackEventD event) {
        super.onFailure(event);
        onCallbackComplete();
    }

    @Override
    @CallSuper
    protected void onFailure(ApiError error) {
        super.onFailure(error);
        onCallbackComplete();
    }

    /**
     * Only the onFailure overloads in this class call it, so success does not reach it from here.
     */
    protected void onCallbackComplete() {
        // Override me
    }

}
