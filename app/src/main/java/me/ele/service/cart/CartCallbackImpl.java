/*
 * A CartRequestCallback whose onSuccess and onFailure do nothing themselves. Each only forwards
 * the call to the instant-runtime hook, and only when the runtime reports that it supports that
 * call.
 */
package me.ele.service.cart;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CartCallbackImpl implements CartRequestCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onSuccess() {
        IpChange change = $ipChange;
        // No return follows this dispatch, unlike the other hooked methods, but the method body
        // has nothing else to run anyway.
        if (AndroidInstantRuntime.support(change, "151094")) {
            change.ipc$dispatch("151094", new Object[]{this});
        }
    }

    @Override
    public void onFailure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151091")) {
            change.ipc$dispatch("151091", new Object[]{this});
        }
    }
}
