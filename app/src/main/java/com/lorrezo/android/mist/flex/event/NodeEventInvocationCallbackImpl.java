/*
 * Routes node events to the template action listener of the node's MistContext. The node and view
 * are held only through WeakReference, so a pending callback never keeps them alive. Each call
 * first re-reads the node, and returns after a warning log once the node is collected or has no
 * MistContext. onInvoke passes the event arguments to the listener's onClick. onEvent passes the
 * node itself to the listener's onEvent. Both add the template model extras when the context has
 * an item.
 */
package com.lorrezo.android.mist.flex.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NodeEventInvocationCallbackImpl implements NodeEvent.NodeEventInvocationCallback {
    /**
     * When this static holder is set and AndroidInstantRuntime.support accepts a method's id, that
     * method hands its receiver and arguments to ipc$dispatch and returns that outcome instead of
     * running its own body; the same guard opens both methods below.
     */
    private static transient IpChange $ipChange;

    private final WeakReference<DisplayNode> nodeRef;
    private final WeakReference<View> viewRef;

    public NodeEventInvocationCallbackImpl(DisplayNode node, View view) {
        this.nodeRef = new WeakReference<>(node);
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onInvoke(Object eventHandler, String eventName, Map eventArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81124")) {
            change.ipc$dispatch("81124", new Object[]{this, eventHandler, eventName, eventArgs});
            return;
        }
        DisplayNode node = nodeRef.get();
        if (node == null || node.getMistContext() == null) {
            KbdLog.w("NodeEventInvocationCallback.onInvoke >> ref is missing. node=" + node + " mistCtx=" + (node != null ? node.getMistContext() : "null"));
            return;
        }
        MistContext mistCtx = node.getMistContext();
        // Without env or a listener the invoke is dropped with no log.
        if (mistCtx.env != null && mistCtx.env.templateActionListener != null) {
            // Without an item, extras is null and the click still reaches the listener.
            Map extras = mistCtx.item != null ? mistCtx.item.getTemplateModel().getExtras() : null;
            // Only the node reference was checked, so viewRef.get() may already be null here; that
            // value goes to ViewDelegate.from as is.
            mistCtx.env.templateActionListener.onClick(ViewDelegate.from(viewRef.get()), eventArgs, extras);
        }
    }

    @Override
    public void onEvent(Object eventHandler, String eventObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81118")) {
            change.ipc$dispatch("81118", new Object[]{this, eventHandler, eventObject});
            return;
        }
        DisplayNode node = nodeRef.get();
        if (node == null || node.getMistContext() == null) {
            KbdLog.w("NodeEventInvocationCallback.onEvent >> ref is missing. node=" + node
                    + " mistCtx=" + (node != null ? node.getMistContext() : "null"));
            return;
        }
        MistContext mistCtx = node.getMistContext();
        // Only this one eventObject value reaches the listener; every other value returns silently
        // after the node check.
        if ("".equals(eventObject)) {
            if (mistCtx.env != null && mistCtx.env.templateActionListener != null) {
                Map extras = mistCtx.item != null ? mistCtx.item.getTemplateModel().getExtras() : null;
                mistCtx.env.templateActionListener.onEvent(mistCtx, viewRef.get(), "", node, extras);
            }
        }
    }

}
