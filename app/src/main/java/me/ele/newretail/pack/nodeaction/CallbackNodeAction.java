/*
 * Gives callback-based node actions a plain invoke: the three-argument form forwards to the
 * callback-taking form with a shared callback that ignores both outcomes.
 */
package me.ele.newretail.pack.nodeaction;

import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public abstract class CallbackNodeAction extends CallbackableNodeAction {
    // No-op callback used when the action is invoked without one.
    public static final NodeActionCallback DEFAULT_CALLBACK = new NodeActionCallback() {
        @Override
        public void success(NodeEvent nodeEvent, Object result) {
        }

        @Override
        public void error(NodeEvent nodeEvent, Object result) {
        }
    };

    @Override
    public void invoke(NodeEvent nodeEvent, String options, Object event) {
        // Success and error results reached through this path are discarded, since both methods of
        // DEFAULT_CALLBACK are empty.
        this.invoke(nodeEvent, options, event, DEFAULT_CALLBACK);
    }
}
