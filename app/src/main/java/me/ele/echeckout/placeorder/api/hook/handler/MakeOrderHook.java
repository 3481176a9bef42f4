/*
 * Overridable steps around making an order: interception, return-URL rewriting, pay-finish
 * handling and an auto-validation flag. Each method is a pass-through, a no-op or false until a
 * subclass overrides it.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.api.result.DmContextHolder;

public abstract class MakeOrderHook {

    private static transient IpChange $ipChange;

    /**
     * The default runs go at once on the calling thread. An override may delay or skip it, and
     * whatever go does happens only if go.run() is eventually called.
     */
    public void onInterceptMakeOrder(@NonNull DmContextHolder holder, @NonNull Runnable go) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32370")) {
            change.ipc$dispatch("32370", new Object[]{this, holder, go});
            return;
        }
        go.run();
    }

    /**
     * Identity by default, so the caller's URL comes back unchanged; for example,
     * customizeBackUrl(u) returns u, including when u is null.
     */
    public String customizeBackUrl(String backUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32353")) {
            return (String) change.ipc$dispatch("32353", new Object[]{this, backUrl});
        }
        return backUrl;
    }

    public String customizeUnSuccessUrl(String unSuccessUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32358")) {
            return (String) change.ipc$dispatch("32358", new Object[]{this, unSuccessUrl});
        }
        return unSuccessUrl;
    }

    public void handlePayFinish(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32363")) {
            change.ipc$dispatch("32363", new Object[]{this, activity});
        }
    }

    /**
     * Defaults to false. A dispatched result is unboxed from Boolean, so a null from ipc$dispatch
     * would throw NullPointerException.
     */
    public boolean needAutoValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32368")) {
            return (Boolean) change.ipc$dispatch("32368", new Object[]{this});
        }
        return false;
    }
}
