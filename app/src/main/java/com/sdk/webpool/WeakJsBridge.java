/*
 * Lets page JavaScript call a native handler by method id while holding that handler only through
 * a weak reference, so the bridge alone never keeps it reachable. Each method except the
 * constructor first hands its arguments to $ipChange and returns when the runtime reports support
 * for that method's key.
 */
package com.sdk.webpool;

import android.webkit.JavascriptInterface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.sdk.bridge.JsMethodHandler;
import com.lorradex.meta.VersionInfo;

import java.lang.ref.WeakReference;

@VersionInfo(value = {0, 1, 638, 72})
public class WeakJsBridge {
    private static transient IpChange $ipChange;
    public WeakReference<JsMethodHandler> target;

    public WeakJsBridge(JsMethodHandler adapter) {
        target = new WeakReference<>(adapter);
    }
    public void setTarget(JsMethodHandler adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195493")) {
            change.ipc$dispatch("195493", new Object[]{this, adapter});
            return;
        }
        target = new WeakReference<>(adapter);
    }
    @JavascriptInterface
    public void invokeMethod(String methodId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195483")) {
            change.ipc$dispatch("195483", new Object[]{this, methodId});
            return;
        }
        WeakReference<JsMethodHandler> wr = this.target;
        // Calls are dropped silently when no handler was set or it has been collected.
        if (wr == null || wr.get() == null) return;
        this.target.get().invokeMethod(methodId);
    }
}
