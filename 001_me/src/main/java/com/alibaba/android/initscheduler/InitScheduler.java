package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * InitScheduler manages several {@link InitFlow} instance.
 *
 * All InitFlow instances should be registered before use them.
 * And client could invoke InitScheduler's static methods to
 * execute a flow for special action type.
 *
 */

public class InitScheduler {
    private static transient IpChange $ipChange;
    /**
     * Holds one flow per action type. A flow may be registered under several types and keeps a
     * separate status for each.
     */
    private static HashMap<String, InitFlow> flowMap;

    static {
        ReportUtil.addClassCallTime(793183142);
        flowMap = new HashMap<>();
    }

    // Register an init flow for special action type
    public static void registerInitFlow(String actionType, InitFlow flow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148252")) {
            ipChange.ipc$dispatch("148252", new Object[]{actionType, flow});
        } else if (!TextUtils.isEmpty(actionType) && flow != null) {
            // Registering the same action type again replaces the earlier flow.
            flowMap.put(actionType, flow);
        }
    }

    // batch register
    public static void registerInitFlow(Map<String, InitFlow> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148258")) {
            ipChange.ipc$dispatch("148258", new Object[]{map});
        } else if (map != null) {
            // Unlike the single form, entries are not checked. A null flow behaves as if
            // unregistered.
            flowMap.putAll(map);
        }
    }

    public static InitStatus getStatus(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148246")) {
            return (InitStatus) ipChange.ipc$dispatch("148246", new Object[]{actionType});
        }
        InitFlow flow = flowMap.get(actionType);
        if (flow == null) {
            // NONE means no flow is registered, which is distinct from a registered flow's
            // UNSTART.
            return InitStatus.NONE;
        }
        return flow.getStatus(actionType);
    }

    /**
     * Execute flow for action type
     *
     * If there exists in progress job flow, current job would be pending
     *
     * @param actionType the action type the flow was registered for
     */
    public static void execute(final String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148238")) {
            ipChange.ipc$dispatch("148238", new Object[]{actionType});
        } else if (actionType != null) {
            // Runs the flow on the caller's thread, blocking up to the flow's timeout. Unknown
            // action types are ignored.
            InitFlow flow = flowMap.get(actionType);
            if (flow != null) {
                flow.execute(actionType);
            }
        }
    }
}
