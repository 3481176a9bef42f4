/*
 * Click and long-click listener that passes each gesture to onEventTrigger, together with the
 * DisplayNode it was built for and the event name "onClick" or "onLongClick".
 */
package com.lorrezo.android.mist.flex.event;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.lang.ref.WeakReference;

public class BaseNodeEventListener implements View.OnClickListener, View.OnLongClickListener {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The reference is weak, so the listener does not keep the node alive; once the node is
     * collected, clicks do nothing and long clicks report not handled.
     */
    private final WeakReference<DisplayNode> nodeRef;

    public BaseNodeEventListener(DisplayNode node) {
        this.nodeRef = new WeakReference<>(node);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81102")) {
            change.ipc$dispatch("81102", new Object[]{this, v});
            return;
        }
        DisplayNode node = nodeRef.get();
        if (node == null) {
            return;
        }
        onEventTrigger(node, v, "onClick");
    }

    @Override
    public boolean onLongClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81110")) {
            return ((Boolean) change.ipc$dispatch("81110", new Object[]{this, v})).booleanValue();
        }
        DisplayNode node = nodeRef.get();
        if (node == null) {
            return false;
        }
        // The result goes back to the view as the long-click return value, which tells it whether
        // the press was handled.
        return onEventTrigger(node, v, "onLongClick");
    }

    public boolean onEventTrigger(DisplayNode node, View v, String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81107")) {
            return ((Boolean) change.ipc$dispatch("81107", new Object[]{this, node, v, event}))
                    .booleanValue();
        }
        // In this base form no event is handled, so the result is false.
        return false;
    }
}
