/*
 * Answers A/B test activation queries with fixed values and does not contact any experiment
 * service. Both activateServer overloads do nothing unless a runtime handler is installed for
 * their ids. activate decides only on the alias argument and ignores the entry id, point and
 * business name.
 */
package me.ele.live.adapterimpl.abtest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;

import java.util.Map;

public class ABTestAdapterImpl implements IABTestAdapter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1409735023);
        ReportUtil.addClassCallTime(2106699782);
    }

    @Override
    public void activateServer(String bizName, Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32915")) {
            ipChange.ipc$dispatch("32915", new Object[]{this, bizName, extra});
        }
    }

    @Override
    public void activateServer(String abTestPoint, Map<String, Object> activateMap, Object activateExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32918")) {
            ipChange.ipc$dispatch("32918", new Object[]{this, abTestPoint, activateMap, activateExtra});
        }
    }

    @Override
    public String activate(String abEntryId, String abEntryAlias, String abPoint, String bizName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32905")) {
            return (String) ipChange.ipc$dispatch("32905", new Object[]{this, abEntryId, abEntryAlias, abPoint, bizName});
        }
        // For example, activate(anyId, "useNewNativeGoodList2", anyPoint, anyBiz) returns "true".
        // Only the two aliases tested here yield "true", and any other alias yields null. A null
        // alias also ends at null, because the literal is the receiver of equals.
        if ("useNewNativeGoodList2".equals(abEntryAlias)) {
            return "true";
        }
        if ("openInteractiveRightComponent".equals(abEntryAlias)) {
            return "true";
        }
        return null;
    }
}
