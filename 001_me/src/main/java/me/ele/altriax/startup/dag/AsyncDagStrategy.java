/*
 * Defines the contract for strategies that schedule asynchronous task chains at launch: each
 * strategy gets a preLaunch and a postLaunch callback with the application and a main-process
 * flag, and reports a start delay and an end delay. The nested factory maps a strategy string to
 * an instance. It returns the secondary preload monitor only for the h5 link, and the preload
 * monitor for every other value, null and empty included. A shared comparator sorts string-to-long
 * map entries by value, largest first, with nulls last.
 */
package me.ele.altriax.startup.dag;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;
import java.util.Map;

import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.preload.cache.PreloadMonitorManager;
import me.ele.altriax.monitor.preload.network.SecondaryPreloadMonitorManager;

/**
 * 异步任务链调度 策略
 */
public interface AsyncDagStrategy {

    /**
     * One shared instance serves every caller, since the comparator holds no per-instance fields.
     */
    EntryValueComparator VALUE_COMPARATOR = new EntryValueComparator();

    void preLaunch(@NonNull Application application, boolean isMainProcess);

    void postLaunch(@NonNull Application application, boolean isMainProcess);

    long getStartDelay();

    long getEndDelay();

    /**
     * Task 工厂
     */
    final class AsyncDagStrategyFactory {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1141106280);
        }

        /**
         * Fallback for cold, unknown and empty strategies; it writes the choice to both launch
         * logs before returning the preload monitor singleton.
         */
        private static AsyncDagStrategy createColdDag() {
            if (AndroidInstantRuntime.support($ipChange, "108529")) {
                return (AsyncDagStrategy) $ipChange.ipc$dispatch("108529", new Object[]{});
            } else {
                LaunchTimeLog.logLaunch("cold low device altriax async dag");
                String line = AltriaLog.formatLine("AltriaX", "AsyncDAG", null, "cold altriax async dag");
                AltriaLog.logLine("AltriaX", line);
                return PreloadMonitorManager.getInstance();
            }
        }

        /**
         * 根据启链策略创建任务链
         */
        public static AsyncDagStrategy forStrategy(@Nullable String strategy) {
            // When AndroidInstantRuntime supports this method id, the call goes to $ipChange and
            // the body below is skipped; every method in this file opens with the same guard.
            if (AndroidInstantRuntime.support($ipChange, "108525")) {
                return (AsyncDagStrategy) $ipChange.ipc$dispatch("108525", new Object[]{strategy});
            } else {
                // Checked before the switch, because switching on a null String throws
                // NullPointerException; null and empty both fall back to the cold strategy.
                if (TextUtils.isEmpty(strategy)) {
                    LaunchTimeLog.logLaunch("dag strategy invalid [empty]");
                    return createColdDag();
                }
                // Only the h5 case returns early; home, mini app, normal, cold and unknown values
                // all reach createColdDag, so "dag_altriax_link_home" yields the same instance as
                // "dag_altriax_cold".
                switch (strategy) {
                    case "dag_altriax_link_home":
                        break;
                    case "dag_altriax_link_h5":
                        LaunchTimeLog.logLaunch("h5 altriax async dag");
                        String line = AltriaLog.formatLine("AltriaX", "AsyncDAG", null, "h5 altriax async dag");
                        AltriaLog.logLine("AltriaX", line);
                        return SecondaryPreloadMonitorManager.getInstance();
                    case "dag_altriax_link_mini_app":
                        break;
                    case "dag_altriax_link_normal":
                        break;
                    case "dag_altriax_cold":
                        break;
                    default:
                }
                return createColdDag();
            }
        }
    }

    class EntryValueComparator implements Comparator {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(642265357);
            ReportUtil.addClassCallTime(-2099169482);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator interface forces these casts, so comparing anything other than a
            // Map.Entry throws ClassCastException.
            return compareValues((Map.Entry<String, Long>) o1, (Map.Entry<String, Long>) o2);
        }

        public int compareValues(Map.Entry<String, Long> lhs, Map.Entry<String, Long> rhs) {
            if (AndroidInstantRuntime.support($ipChange, "108496")) {
                return ((Integer) $ipChange.ipc$dispatch("108496", new Object[]{this, lhs, rhs})).intValue();
            } else if (lhs == null && rhs == null)
                return 0;
            else if (lhs == null) {
                // A null entry sorts after any non-null entry; two nulls count as equal.
                return 1;
            } else if (rhs == null) {
                return -1;
            } else {
                Long lhsValue = lhs.getValue();
                Long rhsValue = rhs.getValue();
                // Null values also go last, and the arguments are swapped in the final compare to
                // get descending order, so values 5, null and 9 sort as 9, 5, null.
                if (lhsValue == null && rhsValue == null)
                    return 0;
                else if (lhsValue == null) {
                    return 1;
                } else if (rhsValue == null) {
                    return -1;
                }
                // 按值降序
                return Long.compare(rhsValue, lhsValue);
            }

        }
    }

}
