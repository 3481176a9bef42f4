/*
 * Defines the contract for a launch strategy, which starts a main group and a sub group of startup
 * work and reports a cost for each group. It also holds a shared comparator and a factory that
 * picks the implementation from a strategy string. Callers get a strategy from
 * LaunchStrategyFactory.of, call runMainTasks or runSubTasks with the Application, and later read
 * getMainCost or getSubCost. Implementations sort their recorded durations with VALUE_COMPARATOR,
 * which puts the largest first. An empty, null or unrecognised string yields the cold strategy,
 * and only the H5 link string yields the H5 strategy.
 */
package me.ele.altriax.strategy.dag;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.strategy.dag.cold.ColdLaunchStrategy;
import me.ele.altriax.strategy.dag.h5.H5LaunchStrategy;

public interface LaunchStrategy {
    /**
     * Orders entries by descending value; null entries and null values sort last.
     */
    class EntryValueComparator implements Comparator {
        private static transient IpChange $ipChange;

        @Override
        public int compare(Object obj, Object obj2) {
            // The comparator is raw, so both arguments are cast to Map.Entry, and comparing any
            // other kind of object throws ClassCastException.
            return compareValues((Map.Entry) obj, (Map.Entry) obj2);
        }

        public int compareValues(Map.Entry<String, Long> entry, Map.Entry<String, Long> entry2) {
            IpChange ipChange = $ipChange;
            // When the runtime reports a replacement for method id 83907, the result comes from
            // ipc$dispatch and the body below is skipped. Every method in these files opens with
            // the same guard under its own id.
            if (AndroidInstantRuntime.support(ipChange, "83907")) {
                return ((Integer) ipChange.ipc$dispatch("83907", new Object[]{this, entry, entry2})).intValue();
            } else if (entry == null && entry2 == null) {
                return 0;
            } else {
                // A null entry ranks after any non-null one, because returning a positive number
                // places the first argument later.
                if (entry == null) {
                    return 1;
                }
                if (entry2 == null) {
                    return -1;
                }
                Long value = entry.getValue();
                Long value2 = entry2.getValue();
                if (value == null && value2 == null) {
                    return 0;
                }
                if (value == null) {
                    return 1;
                }
                if (value2 == null) {
                    return -1;
                }
                // Subtracting the first value from the second sorts in descending order. For
                // values 120 and 80 this returns -40, so the entry holding 120 sorts ahead.
                return (int) (value2.longValue() - value.longValue());
            }
        }
    }

    /**
     * The comparator keeps no state, so every strategy shares this one instance. As an interface
     * field it is implicitly public, static and final.
     */
    EntryValueComparator VALUE_COMPARATOR = new EntryValueComparator();

    long getMainCost();

    long getSubCost();

    void runMainTasks(@NonNull Application application, boolean z);

    void runSubTasks(@NonNull Application application, boolean z);

    /**
     * Each strategy it returns comes from that class's getInstance, so repeated calls with the
     * same string give the same object.
     */
    final class LaunchStrategyFactory {
        private static transient IpChange $ipChange;

        private static LaunchStrategy createColdStrategy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83858")) {
                return (LaunchStrategy) ipChange.ipc$dispatch("83858", new Object[0]);
            }
            AltriaXLaunchTime.v("cold low device altriax async dag");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AsyncDAG", null, "cold altriax async dag"));
            return ColdLaunchStrategy.getInstance();
        }

        public static LaunchStrategy of(@Nullable String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83849")) {
                return (LaunchStrategy) ipChange.ipc$dispatch("83849", new Object[]{str});
            }
            // TextUtils.isEmpty also returns true for null, so the switch below is never reached
            // with a null string.
            if (TextUtils.isEmpty(str)) {
                AltriaXLaunchTime.v("dag strategy invalid [empty]");
                return createColdStrategy();
            }
            // c stays 0 for the cold string and becomes 1, 2 or 3 for home, normal and mini app,
            // or -1 for anything else. Only 5 changes the outcome: for example
            // "dag_altriax_link_home" sets c to 1 and still returns ColdLaunchStrategy.
            int c = 0;
            switch (str) {
                case "dag_altriax_link_h5":
                    c = 5;
                    break;
                case "dag_altriax_link_mini_app":
                    c = 3;
                    break;
                case "dag_altriax_link_home":
                    c = 1;
                    break;
                case "dag_altriax_link_normal":
                    c = 2;
                    break;
                case "dag_altriax_cold":
                    break;
                default:
                    c = -1;
                    break;
            }
            // Only the H5 link gets its own strategy; everything else falls back to cold.
            if (c != 5) {
                return createColdStrategy();
            }
            AltriaXLaunchTime.v("h5 altriax async dag");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AsyncDAG", null, "h5 altriax async dag"));
            return H5LaunchStrategy.getInstance();
        }
    }
}
