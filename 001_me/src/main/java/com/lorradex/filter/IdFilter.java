/*
 * Keeps a shared set of integer group ids and a TaskRegistry whose readiness check admits a group
 * only when that id is in the set, provided AppContext2 is enabled. add and remove keep the set
 * and the registry in step, while reset either applies the registry through DataStore2 or empties
 * the set. buildInfo copies name, count and url from an AdInfo into a new ConfigItem. Each method
 * first offers the call to $ipChange and skips its own body when the runtime reports support for
 * that key.
 */
package com.lorradex.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.config2.ConfigItem;
import com.lorradex.handler.DataStore2;
import com.lorradex.handler.TaskRegistry;
import com.lorradex.meta.VersionInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@VersionInfo(version = {0, 1, 589, 23})
public class IdFilter {
    private static transient IpChange $ipChange;

    // A copy-on-write set lets the readiness check read while add and remove change it; adding an
    // id already present leaves the set unchanged.
    public static final Set<Integer> ids = new CopyOnWriteArraySet<>();

    public static final TaskRegistry filter = new TaskRegistry() {
        private static transient IpChange $ipChange;

        @Override
        public boolean isGroupReady(int group) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "195556")) {
                return (Boolean) ipChange.ipc$dispatch("195556", new Object[]{this, group});
            } else if (!AppContext2.getInstance().isEnabled()) {
                // Every group passes while filtering is off.
                return true;
            } else {
                return IdFilter.getIds().contains(group);
            }
        }
    };

    public static Set getIds() {
        return ids;
    }

    public static ConfigItem buildInfo(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195624")) {
            return (ConfigItem) ipChange.ipc$dispatch("195624", new Object[]{adInfo});
        }
        // A null AdInfo yields null, not an empty ConfigItem.
        if (adInfo != null) {
            ConfigItem configItem = new ConfigItem();
            configItem.setName(adInfo.getName());
            configItem.setCount(adInfo.getCount());
            configItem.setUrl(adInfo.getUrl());
            return configItem;
        }
        return null;
    }

    public static void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195630")) {
            ipChange.ipc$dispatch("195630", new Object[0]);
        } else if (AppContext2.getInstance().isEnabled()) {
            DataStore2.apply(filter);
        } else {
            ids.clear();
        }
    }

    public static void add(int group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195634")) {
            ipChange.ipc$dispatch("195634", new Object[]{group});
            return;
        }
        if (AppContext2.getInstance().isEnabled()) {
            // The id is stored only while enabled, yet runGroup still runs; for example, when
            // disabled, add(7) leaves the set empty and isGroupReady(7) still returns true.
            ids.add(group);
        }
        filter.runGroup(group);
    }

    public static void remove(int group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195615")) {
            ipChange.ipc$dispatch("195615", new Object[]{group});
            return;
        }
        // This runs whatever the enabled state; removing an absent id leaves the set as it was.
        ids.remove(group);
        filter.removeGroup(group);
    }
}
