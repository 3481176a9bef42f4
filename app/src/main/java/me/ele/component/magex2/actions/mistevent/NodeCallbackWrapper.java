/*
 * Binds a node event to its action callback so later code can report success or error with only a
 * result or exception; when the callback is null, both reports are dropped.
 */
package me.ele.component.magex2.actions.mistevent;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class NodeCallbackWrapper {
    private final NodeEvent event;
    private final NodeActionCallback callback;

    public NodeCallbackWrapper(NodeEvent event, NodeActionCallback callback) {
        this.event = event;
        this.callback = callback;
    }

    public void success(Object result) {
        if (callback != null) {
            callback.success(event, result);
        }
    }

    public void error(Object exception) {
        if (callback != null) {
            callback.error(event, exception);
        }
    }
}
