/*
 * Records per tip type whether a tab bar tip has been shown, storing a "1" flag in Hawk under a
 * prefixed key and keeping loaded states in a concurrent in-memory map. isTipShown copies a type's
 * stored state into the map on first query, treating a missing entry as not shown; markTipShown
 * writes to Hawk and then the map, and does nothing if the map already says shown.
 */
package me.ele.scan.biz.settings;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabBarTips {
    private static transient IpChange $ipChange;

    private static final String TIP_KEY_PREFIX = "scan__tab_bar_tips_dirty__";

    private static final String TIP_SHOWN = "1";
    private static final String TIP_NOT_SHOWN = "0";

    /**
     * Holds "1" or "0" per type once read; entries are never removed, so later queries for a type
     * answer from memory.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private static final class InstanceHolder {
        private static final TabBarTips INSTANCE = new TabBarTips();

        private InstanceHolder() {
            // Throws if the holder is ever instantiated, e.g. through reflection.
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }

    public static TabBarTips getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "102600")) {
            return (TabBarTips) $ipChange.ipc$dispatch("102600", new Object[]{});
        }

        return InstanceHolder.INSTANCE;
    }

    public boolean isTipShown(String type) {
        if (AndroidInstantRuntime.support($ipChange, "102605")) {
            return (boolean) $ipChange.ipc$dispatch("102605", new Object[]{this, type});
        }

        if (!cache.containsKey(type)) {
            cache.put(type, loadTipState(type));
        }

        return TIP_SHOWN.equals(cache.get(type));
    }

    public void markTipShown(String type) {
        if (AndroidInstantRuntime.support($ipChange, "102614")) {
            $ipChange.ipc$dispatch("102614", new Object[]{this, type});
        } else {

            // Skips the Hawk write only when the cache already says shown; a type never queried,
            // or cached as "0", is written.
            if (TIP_SHOWN.equals(cache.get(type))) {
                return;
            }

            Hawk.put(tipKey(type), TIP_SHOWN);
            cache.put(type, TIP_SHOWN);
        }
    }

    private String loadTipState(String type) {
        if (AndroidInstantRuntime.support($ipChange, "102593")) {
            return (String) $ipChange.ipc$dispatch("102593", new Object[]{this, type});
        }

        String value = Hawk.get(tipKey(type));
        // A type with no stored value counts as not shown.
        return value == null ? TIP_NOT_SHOWN : value;
    }

    private static String tipKey(String type) {
        if (AndroidInstantRuntime.support($ipChange, "102585")) {
            return (String) $ipChange.ipc$dispatch("102585", new Object[]{type});
        }

        // e.g. tipKey("x") gives "scan__tab_bar_tips_dirty__x".
        return TIP_KEY_PREFIX + type;
    }

}
