/*
 * Tab node action that turns its params into a string with toString() and passes it to
 * EpopsDispatcher.dispatchDefault. It does this only when both params and event.view are non-null.
 * Its name() returns epopsWithURL.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.pops2.EpopsDispatcher;
import me.ele.newretail.pack.mist.TabNodeAction;

public class EpopsWithUrlAction implements TabNodeAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(189843411);
        ReportUtil.addClassCallTime(-270612258);
    }

    @Override
    public void invoke(NodeEvent event, String trigger, Object params) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16725")) {
            // Unlike the callback actions, this one needs both params and a view; if either is
            // null, the dispatch is skipped.
            if (params != null && event.view != null) {
                EpopsDispatcher.dispatchDefault(params.toString(), "", null);
            }
        } else {
            change.ipc$dispatch("16725", new Object[]{this, event, trigger, params});
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16733")) {
            return "epopsWithURL";
        }
        return (String) change.ipc$dispatch("16733", new Object[]{this});
    }
}
