/*
 * Callbacks around the build, adjust and create phases of an order, plus the source of the build
 * request. Success and per-key callbacks default to no-ops, and the boolean error handlers return
 * false. The async create-error variant reports false through its callback. Subclasses must supply
 * getBuildRequest and may return true from usePreloadBuildRequest.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.echeckout.placeorder.api.result.JsonFieldHolder;
import me.ele.echeckout.placeorder.api.result.OrderContext;
import me.ele.echeckout.ultronage.base.BuildScope;

public abstract class OrderLifecycleHook {

    private static transient IpChange $ipChange;

    public void handleAdjustSuccess(@NonNull JsonFieldHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32342")) {
            change.ipc$dispatch("32342", new Object[]{this, holder});
        }
    }

    /**
     * This and the other boolean error handlers default to false. A dispatched result is cast to
     * Boolean and unboxed, so a null from ipc$dispatch throws NullPointerException.
     */
    public boolean handleAdjustError(@NonNull OrderContext orderContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32338")) {
            return (Boolean) change.ipc$dispatch("32338", new Object[]{this, orderContext});
        }
        return false;
    }

    /**
     * Unlike the adjust and create error handlers, this one also receives the BuildScope alongside
     * the OrderContext.
     */
    public boolean handleBuildError(@NonNull BuildScope scope, @NonNull OrderContext orderContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32347")) {
            return (Boolean) change.ipc$dispatch("32347", new Object[]{this, scope, orderContext});
        }
        return false;
    }

    public void handleBuildSuccess(@NonNull JsonFieldHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32350")) {
            change.ipc$dispatch("32350", new Object[]{this, holder});
        }
    }

    public boolean handleCreateError(@NonNull OrderContext orderContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32354")) {
            return (Boolean) change.ipc$dispatch("32354", new Object[]{this, orderContext});
        }
        return false;
    }

    public void handleCreateSuccess(@NonNull JsonFieldHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32360")) {
            change.ipc$dispatch("32360", new Object[]{this, holder});
        }
    }

    /**
     * Callback form of handleCreateError. The default delivers false synchronously, before this
     * method returns. An override is responsible for calling onReceiveValue; if it never does, no
     * value is delivered.
     */
    public void handleCreateErrorAsync(@NonNull OrderContext orderContext, @NonNull ValueCallback<Boolean> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32357")) {
            change.ipc$dispatch("32357", new Object[]{this, orderContext, callback});
            return;
        }
        callback.onReceiveValue(false);
    }

    /**
     * onAdjust and the two adjust callbacks below are keyed by the same String. Unlike its
     * siblings, this one receives the IDMComponent, and neither of its parameters is marked
     * non-null.
     */
    public void onAdjust(String key, IDMComponent component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32364")) {
            change.ipc$dispatch("32364", new Object[]{this, key, component});
        }
    }

    public void onAdjustError(@NonNull String key, @NonNull OrderContext orderContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32369")) {
            change.ipc$dispatch("32369", new Object[]{this, key, orderContext});
        }
    }

    public void onAdjustSuccess(@NonNull String key, @NonNull JsonFieldHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32372")) {
            change.ipc$dispatch("32372", new Object[]{this, key, holder});
        }
    }

    /**
     * Each concrete subclass must supply the PlaceOrderBuildRequest.
     */
    public abstract me.ele.echeckout.placeorder.api.PlaceOrderBuildRequest  getBuildRequest();

    /**
     * Defaults to false, leaving getBuildRequest as the only request source unless overridden.
     */
    public boolean usePreloadBuildRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32376")) {
            return (Boolean) change.ipc$dispatch("32376", new Object[]{this});
        }
        return false;
    }

}
