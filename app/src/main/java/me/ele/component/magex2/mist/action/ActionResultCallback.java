/*
 * Pairs a node event with its action callback so that a later success or error is reported with
 * that same event attached.
 */
package me.ele.component.magex2.mist.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class ActionResultCallback {

    private final NodeEvent event;
    private final NodeActionCallback callback;

    public ActionResultCallback(
            NodeEvent event,
            NodeActionCallback callback
    ) {
        this.event = event;
        this.callback = callback;
    }

    public void onSuccess(Object result) {
        // A null callback turns both outcomes into silent no-ops, so callers need not check for
        // one.
        if (callback != null) {
            callback.success(event, result);
        }
    }

    public void onError(Object error) {
        if (callback != null) {
            callback.error(event, error);
        }
    }
}
