/*
 * Forwards mist node actions to one AddFoodExpandCartAction, which is created on the first invoke
 * and reused for every later event. destroy passes teardown on to that action, and name reports
 * the action's own ACTION_NAME. Each method first checks the IpChange hook and, when it reports
 * support, hands the call and its arguments to the hook instead of running its own body.
 */
package me.ele.shopdetailv2.mist.actions;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddFoodExpandCartProxy implements NodeAction {
    private static transient IpChange $ipChange;
    /**
     * Null until the first invoke; invoke and destroy share this one instance.
     */
    private AddFoodExpandCartAction expandCartAction;

    static {
        ReportUtil.addClassCallTime(2033403511);
        ReportUtil.addClassCallTime(847467809);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String str, Object obj) {
        IpChange change = $ipChange;
        // When the hook handles this id, the early return skips the body, so the action is not
        // created.
        if (AndroidInstantRuntime.support(change, "1273")) {
            change.ipc$dispatch("1273", new Object[]{this, nodeEvent, str, obj});
            return;
        }
        // Created lazily so the action only registers on the event bus when first used
        if (this.expandCartAction == null) {
            this.expandCartAction = new AddFoodExpandCartAction();
        }
        this.expandCartAction.invoke(nodeEvent, str, obj);
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1297")) {
            change.ipc$dispatch("1297", new Object[]{this});
            return;
        }
        // If invoke never ran, the field is still null and there is nothing to tear down, so this
        // check prevents a NullPointerException.
        if (this.expandCartAction != null) {
            this.expandCartAction.onDestroy();
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1287")) {
            return (String) change.ipc$dispatch("1287", new Object[]{this});
        }
        // Returns the wrapped action's name, so the proxy and the action are looked up under the
        // same name.
        return AddFoodExpandCartAction.ACTION_NAME;
    }
}
