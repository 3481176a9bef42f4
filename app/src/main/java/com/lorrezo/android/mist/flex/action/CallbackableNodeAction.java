/*
 * Base for node actions that report their outcome through a NodeActionCallback. The three-argument
 * invoke from NodeAction forwards to the four-argument form with EMPTY_CALLBACK, so subclasses
 * implement only the callback variant and callers without a callback still work. NodeActionManager
 * checks for this type to decide whether to pass a real callback through.
 */
package com.lorrezo.android.mist.flex.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public abstract class CallbackableNodeAction implements NodeAction {
    private static transient IpChange $ipChange;

    @Override
    public void invoke(NodeEvent event, String action, Object paramerts) {
        if (AndroidInstantRuntime.support($ipChange, "79196")) {
            $ipChange.ipc$dispatch("79196", new Object[]{this, event, action, paramerts});
            return;
        }
        invoke(event, action, paramerts, EMPTY_CALLBACK);
    }

    public abstract void invoke(NodeEvent event, String action, Object paramerts, NodeActionCallback callback);

    @Override
    public abstract String name();

    /**
     * Shared no-op callback: apart from forwarding to $ipChange, error and success do nothing, so
     * one static instance can be reused for every call.
     */
    public static final NodeActionCallback EMPTY_CALLBACK = new NodeActionCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void error(NodeEvent event, Object context) {
            if (AndroidInstantRuntime.support($ipChange, "79247")) {
                $ipChange.ipc$dispatch("79247", new Object[]{this, event, context});
            }
        }

        @Override
        public void success(NodeEvent event, Object context) {
            if (AndroidInstantRuntime.support($ipChange, "79250")) {
                $ipChange.ipc$dispatch("79250", new Object[]{this, event, context});
            }
        }
    };
}
