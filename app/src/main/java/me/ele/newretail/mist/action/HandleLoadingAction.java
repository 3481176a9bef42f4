/*
 * Tab node action that reads the visibility value from a TemplateObject parameter. It posts a
 * FeatureFlag event on the default EventBusManager bus, which is true exactly when visibility
 * equals 1. It acts only when params and event.view are both non-null.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBusManager;
import me.ele.newretail.mist.model.FeatureFlag;
import me.ele.newretail.pack.mist.TabNodeAction;

public class HandleLoadingAction implements TabNodeAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1875866545);
        ReportUtil.addClassCallTime(-270612258);
    }

    @Override
    public void invoke(NodeEvent event, String trigger, Object params) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16932")) {
            if (params != null && event.view != null) {
                // params must be a TemplateObject and visibility an Integer, or the casts throw; a
                // null value throws NullPointerException at intValue(). Example: visibility 1
                // posts FeatureFlag(true), while 0 or 2 posts FeatureFlag(false).
                EventBusManager.getDefault().post(new FeatureFlag(((Integer) ((TemplateObject) params).getValueAt("visibility")).intValue() == 1));
            }
        } else {
            change.ipc$dispatch("16932", new Object[]{this, event, trigger, params});
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "16952")) {
            return "handleLoading";
        }
        return (String) change.ipc$dispatch("16952", new Object[]{this});
    }
}
