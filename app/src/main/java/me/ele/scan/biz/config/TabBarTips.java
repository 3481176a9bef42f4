/*
 * Keeps a per-tab dirty flag, stored in Hawk as "1" or "0" under a key made from the tab name and
 * cached in memory after the first read. isDirty loads a tab's flag into the cache on its first
 * query and treats a missing key as "0"; markDirty writes "1" to Hawk and then to the cache. No
 * method here sets a flag back to "0".
 */
package me.ele.scan.biz.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabBarTips {
    private static transient IpChange $ipChange;
    private static final String
            DIRTY_PREFIX = "scan__tab_bar_tips_dirty__",
            VALUE_TRUE = "1",
            VALUE_FALSE = "0";

    /**
     * ConcurrentHashMap rejects null keys, so a null tabName throws in isDirty and markDirty.
     */
    private final Map<String, String> tipStates = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(912674645);
    }

    public static TabBarTips getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104360")) {
            return (TabBarTips)ipChange.ipc$dispatch("104360", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public boolean isDirty(String tabName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104362")) {
            return ((Boolean)ipChange.ipc$dispatch("104362", new Object[]{this, tabName})).booleanValue();
        }
        // The check and the put are separate steps; two threads may both load, but each stores the
        // same persisted value.
        if (!tipStates.containsKey(tabName)) {
            tipStates.put(tabName, loadState(tabName));
        }
        return VALUE_TRUE.equals(tipStates.get(tabName));
    }

    public void markDirty(String tabName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104364")) {
            ipChange.ipc$dispatch("104364", new Object[]{this, tabName});
            return;
        }
        // Only a cached "1" skips the write; a tab that was never queried is written again even if
        // Hawk already holds "1".
        if (VALUE_TRUE.equals(tipStates.get(tabName))) {
            return;
        }
        // Hawk is written before the cache, so if the put throws the cache is left unchanged.
        Hawk.put(buildKey(tabName), VALUE_TRUE);
        tipStates.put(tabName, VALUE_TRUE);
    }

    private String loadState(String tabName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104358")) {
            return (String)ipChange.ipc$dispatch("104358", new Object[]{this, tabName});
        }
        String key = buildKey(tabName);
        String ret = Hawk.get(key);
        // A missing key means the tab was never marked and is reported as "0"; any other stored
        // value is cached unchanged, and isDirty treats everything but "1" as clean.
        return (ret == null) ? VALUE_FALSE : ret;
    }

    private static String buildKey(String tabName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "104354")) {
            return (String)ipChange.ipc$dispatch("104354", new Object[]{tabName});
        }
        // E.g. tab "home" uses the key "scan__tab_bar_tips_dirty__home".
        return DIRTY_PREFIX + tabName;
    }

    private static final class InstanceHolder {
        private static final TabBarTips INSTANCE;

        static {
            ReportUtil.addClassCallTime(-183492849);
            INSTANCE = new TabBarTips();
        }

        /**
         * Throwing keeps the holder from being instantiated, even through reflection.
         */
        private InstanceHolder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
