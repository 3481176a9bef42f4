/*
 * Registers the "request" action and hands each invocation to a RequestNodeAction that is created
 * on first use.
 */
package me.ele.component.mist.request;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class RequestAction implements NodeAction {

    public static final String NAME = "request";

    private RequestNodeAction delegate;

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object object) {
        // Later invocations reuse this one instance.
        if (delegate == null) {
            delegate = new RequestNodeAction();
        }
        delegate.invoke(event, action, object);
    }
}
