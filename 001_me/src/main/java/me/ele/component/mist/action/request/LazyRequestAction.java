/*
 * Registers under the name "request" and builds the real request handler only when the first event
 * arrives, then forwards every later invoke to that same instance.
 */
package me.ele.component.mist.action.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LazyRequestAction implements NodeAction {
    private transient static IpChange $ipChange;
    public static final String NAME = "request";
    private RequestNodeAction delegate;

    static {
        ReportUtil.addClassCallTime(-293192949);
        ReportUtil.addClassCallTime(847467809);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (AndroidInstantRuntime.support($ipChange, "49429")) {
            $ipChange.ipc$dispatch("49429", new Object[]{this, nodeEvent, s, o});
            return;
        }
        // Created on first use and kept in the field, so all events handled by this object share
        // one RequestNodeAction and its stored item and context.
        if (delegate == null) {
            delegate = new RequestNodeAction();
        }
        delegate.invoke(nodeEvent,s,o);
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "49432")) {
            return (String) $ipChange.ipc$dispatch("49432", new Object[]{this});
        }
        return NAME;
    }
}
