/*
 * Handles the setGlobalKeyWithValue action by forwarding one key and its value from a map payload
 * as a page message to the mist engine of the PackFragment in the current PackActivity. Each
 * method first asks the IpChange hook, and when it reports support for the method's id, returns
 * the dispatch result instead of running the body.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.newretail.pack.ui.activity.PackActivity;
import me.ele.newretail.pack.ui.fragment.PackFragment;

public class SetGlobalKeyWithValueAction implements NodeAction {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1110461629);
        ReportUtil.addClassCallTime(847467809);
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16954")) {
            ipChange.ipc$dispatch("16954", new Object[]{this, nodeEvent, str, obj});
        } else if (obj != null && nodeEvent.view != null && (obj instanceof Map)) {
            Map map2 = (Map) obj;
            Iterator it = map2.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
                // The activity check does not depend on the key, so either the first key in the
                // map's iteration order is sent and the method returns, or no key is sent at all.
                if ((currentActivity instanceof PackActivity) && (((PackActivity) currentActivity).showLocationFailDialog() instanceof PackFragment)) {
                    ((PackFragment) ((PackActivity) currentActivity).showLocationFailDialog()).getMistEngine().sendPageMessage((String) key, map2.get(key));
                    return;
                }
            }
        }
    }

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16969")) {
            return (String) ipChange.ipc$dispatch("16969", new Object[]{this});
        }
        return "setGlobalKeyWithValue";
    }
}
