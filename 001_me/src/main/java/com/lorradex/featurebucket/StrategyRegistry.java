/*
 * Holds rule groups in a concurrent map keyed by group name plus priority, filled by
 * registerStrategies and read by StrategyEngine through getStrategy. The registry itself is a
 * lazily created singleton.
 */
package com.lorradex.featurebucket;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.feature.RuleGroup;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo({0, 1, 793, 91})
public class StrategyRegistry {
    private static transient IpChange $ipChange;
    public static StrategyRegistry instance;
    // Keys come from buildKey; a later group with the same name and priority replaces the earlier
    // one.
    public final Map<String, RuleGroup> strategies = new ConcurrentHashMap();

    private StrategyRegistry() {
    }

    public static StrategyRegistry getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215603")) {
            return (StrategyRegistry) ipChange.ipc$dispatch("215603", new Object[0]);
        } else if (instance == null) {
            // Double-checked, so two threads that both saw null still create only one registry.
            synchronized (StrategyRegistry.class) {
                if (instance == null) {
                    instance = new StrategyRegistry();
                }
            }
        }
        return instance;
    }

    private static String buildKey(String groupName, int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215595")) {
            return (String) ipChange.ipc$dispatch("215595", new Object[]{groupName, Integer.valueOf(priority)});
        }
        // Example: group "abc" with priority 2 gives the key "abc_2".
        return groupName + "_" + priority;
    }

    public void registerStrategies(String original_group_id, List<RuleGroup> groups) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215608")) {
            ipChange.ipc$dispatch("215608", new Object[]{this, original_group_id, groups});
        } else if (!TextUtils.isEmpty(original_group_id) && groups != null && !groups.isEmpty()) {
            for (RuleGroup group : groups) {
                if (!(group == null || TextUtils.isEmpty(group.getGroupName()))) {
                    this.strategies.put(buildKey(group.getGroupName(), group.getPriority()), group);
                }
            }
        }
    }

    public RuleGroup getStrategy(String groupName, int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215616")) {
            return (RuleGroup) ipChange.ipc$dispatch("215616", new Object[]{this, groupName, Integer.valueOf(priority)});
        } else if (TextUtils.isEmpty(groupName)) {
            return null;
        } else {
            // An empty registry asks AppContext2 to refresh configuration, flagging whether the
            // request is for the plugin-update strategy; the lookup below runs straight after in
            // either case.
            if (this.strategies == null || this.strategies.size() == 0) {
                AppContext2.getInstance().refreshConfig("c_s_s_plugin_up".equals(groupName));
            }
            return this.strategies.get(buildKey(groupName, priority));
        }
    }
}
