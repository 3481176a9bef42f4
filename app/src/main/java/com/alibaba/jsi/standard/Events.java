package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Event receiver.
 */
public class Events {

    /**
     * Hot-patch dispatch hook.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(647814715);
    }

    /**
     * Event of JS Exception.
     *
     * @param jsContext context.
     * @param exception Exception object.
     * @return false by default.
     */
    public boolean onJSSupportException(JSContext jsContext, Throwable exception) {
        IpChange change = $ipChange;
        // When a patch is registered for this method id, its result replaces the default below.
        if (AndroidInstantRuntime.support(change, "203017")) {
            return ((java.lang.Boolean) change.ipc$dispatch("203017", new java.lang.Object[] { this, jsContext, exception }))
                .booleanValue();
        }

        // Without a patch, the base receiver always reports false; subclasses override this method
        // to return something else.
        return false;
    }

    /**
     * Event of JS engine reload.
     *
     * @param jsContext context.
     */
    public void onReload(JSContext jsContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203026")) {
            // The patched body runs instead of the empty default, so nothing follows it.
            change.ipc$dispatch("203026", new java.lang.Object[] { this, jsContext });
            return;
        }

    }

    /**
     * Event of an uncaught JS exception; flag tells where it was raised (1 executeJS, 2 a call).
     *
     * @return whether the receiver handled it; false by default.
     */
    public boolean onUncaughtJSException(JSContext jsContext, JSException exception, int flag) {
        return false;
    }
}
