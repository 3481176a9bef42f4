/*
 * Defines the contract for launch preload strategies: start a general preload batch and a
 * network-service batch, then report the largest recorded cost of each. The shared comparator
 * orders cost entries from largest to smallest with nulls last. DagStrategyFactory picks the
 * implementation for a scene key, returning PreloadManager only for the H5 link scene and the
 * async DAG singleton for every other key, including null or empty.
 */
package me.ele.altriax.strategy.cold.sort;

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
import me.ele.altriax.strategy.cold.sort.dag.async.AsyncDagStrategy;
import me.ele.altriax.strategy.preload.PreloadManager;

public interface DagStrategy {
    /**
     * Stateless comparator shared by implementations, which sort cost entries with it and take the
     * first one as the maximum.
     */
    EntryValueComparator comparator = new EntryValueComparator();

    long getMaxCost();

    void runPreload(@NonNull Application application, boolean isInArm64ReDo);

    long getMaxNetCost();

    void runNetServicePreload(@NonNull Application application, boolean isInArm64ReDo);

    class EntryValueComparator implements Comparator<Map.Entry<String, Long>> {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
            return compareCost(o1, o2);
        }

        /**
         * Null entries, and then null values, sort after real ones, so the first sorted element
         * holds the biggest non-null cost whenever one exists; for example, values 30, 120 and
         * null sort as 120, 30, null.
         */
        public int compareCost(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100916")) {
                return ((Integer) change.ipc$dispatch("100916", new Object[]{this, o1, o2})).intValue();
            }
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            Long v1 = o1.getValue();
            Long v2 = o2.getValue();
            if (v1 == null && v2 == null) {
                return 0;
            }
            if (v1 == null) {
                return 1;
            }
            if (v2 == null) {
                return -1;
            }
            // large to small
            return (int) (v2 - v1);
        }
    }

    final class DagStrategyFactory {
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Logs on every call and returns the shared AsyncDagStrategy instance, so every cold-path
         * caller reads the same recorded costs.
         */
        private static DagStrategy coldStrategy() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100937")) {
                return (DagStrategy) change.ipc$dispatch("100937", new Object[0]);
            }
            AltriaXLaunchTime.v("cold low device altriax async dag");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AsyncDAG", null, "cold altriax async dag"));
            return AsyncDagStrategy.getInstance();
        }

        public static DagStrategy forScene(@Nullable String scene) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "100935")) {
                return (DagStrategy) change.ipc$dispatch("100935", new Object[]{scene});
            }
            // A null or empty scene logs an invalid-scene message and then takes the cold path.
            if (TextUtils.isEmpty(scene)) {
                AltriaXLaunchTime.v("dag strategy invalid [empty]");
                return coldStrategy();
            }

            switch (scene) {
                case "dag_altriax_cold":
                    return coldStrategy();
                case "dag_altriax_link_home":
                    return coldStrategy();
                case "dag_altriax_link_normal":
                    return coldStrategy();
                case "dag_altriax_link_mini_app":
                    return coldStrategy();
                // Only this scene selects PreloadManager; the default branch sends unknown keys to
                // the cold strategy.
                case "dag_altriax_link_h5":
                    AltriaXLaunchTime.v("h5 altriax async dag");
                    AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AsyncDAG", null, "h5 altriax async dag"));
                    return PreloadManager.getInstance();
                default:
                    return coldStrategy();
            }
        }
    }
}
