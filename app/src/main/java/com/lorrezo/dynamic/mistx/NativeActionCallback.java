/*
 * Wraps a native action-callback handle as a PlatformInterface.ActionCallback. Success and error
 * both report through MistNative.invokeActionCallback with the event's handle, this callback's
 * handle and a true or false flag. The native callback is released through jni_FreeActionCallback
 * when the holder frees its pointer.
 */
package com.lorrezo.dynamic.mistx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NativeActionCallback extends JNIPointerHolder implements PlatformInterface.ActionCallback {
    private static transient IpChange $ipChange;

    public NativeActionCallback(long handle) {
        super(handle);
    }

    @Override
    protected void freePointer(long handle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82467")) {
            ipChange.ipc$dispatch("82467", new Object[]{this, handle});
            return;
        }
        MistNative.jni_FreeActionCallback(handle);
    }

    @Override
    public void success(NativeEvent event, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82474")) {
            ipChange.ipc$dispatch("82474", new Object[]{this, event, obj});
            return;
        }
        // The event supplies the first handle, so the result is routed to the native event that
        // raised the action; obj is sent raw or flattened depending on its type.
        MistNative.invokeActionCallback(event.getHandle(), getHandle(), true, obj);
    }

    @Override
    public void error(NativeEvent event, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82455")) {
            ipChange.ipc$dispatch("82455", new Object[]{this, event, obj});
            return;
        }
        MistNative.invokeActionCallback(event.getHandle(), getHandle(), false, obj);
    }
}
