/*
 * Runs launch preload tasks on DAGAsyncExecutors and records how long each took, so callers can
 * ask for the slowest one. runPreload clears preloadCosts and schedules the general tasks, two of
 * which run only when LauncherConfigManager does not defer network init. runNetServicePreload does
 * the same for the single network-service task and netPreloadCosts. Each runnable runs its task
 * and then stores the task's name and duration in the matching map. The getters only see tasks
 * that finished before they read the maps, and each new run wipes the earlier figures.
 */
package me.ele.altriax.strategy.cold.sort.dag.async;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.ele.altriax.init.async.NetServiceInitTask;
import me.ele.altriax.init.tasks.ApfAnswersInitTask;
import me.ele.altriax.init.tasks.ApmProxyInitTask;
import me.ele.altriax.init.tasks.NetServiceDeviceIdInitTask;
import me.ele.altriax.init.tasks.PreLoadTabInfoInitTask;
import me.ele.altriax.init.tasks.PreSharePreferenceInitTask;
import me.ele.altriax.init.tasks.PreloadServiceInitializer;
import me.ele.altriax.init.tasks.SoLoaderInitializer;
import me.ele.altriax.init.tasks.TBNetworkInitializer;
import me.ele.altriax.strategy.cold.sort.DagStrategy;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.flags.LauncherConfigManager;

public class AsyncDagStrategy implements DagStrategy {
    /**
     * When AndroidInstantRuntime supports a method's id on this field, the method forwards to
     * ipc$dispatch and skips its body; each anonymous runnable below carries its own field of this
     * kind.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Duration per task name from the latest runPreload, keyed by task name so a repeat keeps only
     * the newest value; written by the runnables and read by getMaxCost.
     */
    private final TreeMap<String, Long> preloadCosts = new TreeMap<>();
    /**
     * Same bookkeeping for runNetServicePreload, read by getMaxNetCost.
     */
    private final TreeMap<String, Long> netPreloadCosts = new TreeMap<>();

    /**
     * Returns the one instance held by SingletonHolder, which the JVM creates when the holder
     * class is first loaded.
     */
    public static AsyncDagStrategy getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101068")) {
            return (AsyncDagStrategy) change.ipc$dispatch("101068", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void runPreload(@NonNull final Application application, boolean isInArm64ReDo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101012")) {
            change.ipc$dispatch("101012", new Object[]{this, application, Boolean.valueOf(isInArm64ReDo)});
            return;
        }
        // Clearing first keeps costs from a previous run from counting toward this run's maximum.
        preloadCosts.clear();
        // Submission order does not by itself fix completion order, because each runnable records
        // its cost only when its own task returns.
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreloadServiceAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "100957")) {
                    change1.ipc$dispatch("100957", new Object[]{this});
                    return;
                }
                // The cost is recorded only after execute returns. A task whose execute throws records
                // nothing.
                PreloadServiceInitializer task = PreloadServiceInitializer.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        // With network init deferred, neither this TBNetwork task nor the device-id task below is
        // scheduled, so their costs are absent from the map and cannot be the maximum.
        if (!LauncherConfigManager.isNetworkInitDeferred()) {
            DAGAsyncExecutors.execute(new LaunchRunnable("InitTBNetworkAsyncMonitorX", true) {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "100950")) {
                        change1.ipc$dispatch("100950", new Object[]{this});
                        return;
                    }
                    TBNetworkInitializer task = TBNetworkInitializer.getInstance(application);
                    task.execute();
                    AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
                }
            });
        }
        // The name given to LaunchRunnable is separate from the map key, which comes from
        // task.getName().
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreLoadTabInfoV2AsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "100967")) {
                    change1.ipc$dispatch("100967", new Object[]{this});
                    return;
                }
                PreLoadTabInfoInitTask task = PreLoadTabInfoInitTask.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitSoLoaderAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "100988")) {
                    change1.ipc$dispatch("100988", new Object[]{this});
                    return;
                }
                // Like its siblings, this runnable obtains the task singleton for the application,
                // runs it on the executor thread, and records getName with getDurationMs.
                SoLoaderInitializer task = SoLoaderInitializer.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitAPFAnswersAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "101089")) {
                    change1.ipc$dispatch("101089", new Object[]{this});
                    return;
                }
                ApfAnswersInitTask task = ApfAnswersInitTask.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitAPMProxyAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "101106")) {
                    change1.ipc$dispatch("101106", new Object[]{this});
                    return;
                }
                ApmProxyInitTask task = ApmProxyInitTask.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "101138")) {
                    change1.ipc$dispatch("101138", new Object[]{this});
                    return;
                }
                PreSharePreferenceInitTask task = PreSharePreferenceInitTask.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
        // The deferral flag is read again here rather than reused from the earlier check, so this
        // task follows the flag's value at the moment it is scheduled.
        if (!LauncherConfigManager.isNetworkInitDeferred()) {
            DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceDeviceIdAsyncMonitorX", true) {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "100941")) {
                        change1.ipc$dispatch("100941", new Object[]{this});
                        return;
                    }
                    NetServiceDeviceIdInitTask task = NetServiceDeviceIdInitTask.getInstance(application);
                    task.execute();
                    AsyncDagStrategy.this.preloadCosts.put(task.getName(), task.getDurationMs());
                }
            });
        }
    }


    @Override
    public void runNetServicePreload(@NonNull final Application application, boolean isInArm64ReDo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101022")) {
            change.ipc$dispatch("101022", new Object[]{this, application, Boolean.valueOf(isInArm64ReDo)});
            return;
        }
        // Clears only the network-service map, so general preload costs survive this call, and
        // runPreload likewise leaves this map untouched.
        netPreloadCosts.clear();
        DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceAsyncMonitorX", true) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "100972")) {
                    change1.ipc$dispatch("100972", new Object[]{this});
                    return;
                }
                // This is the only task in this batch, so getMaxNetCost returns its duration once
                // it has finished and 0 before that.
                NetServiceInitTask task = NetServiceInitTask.getInstance(application);
                task.execute();
                AsyncDagStrategy.this.netPreloadCosts.put(task.getName(), task.getDurationMs());
            }
        });
    }


    @Override
    public long getMaxCost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101033")) {
            return ((Long) change.ipc$dispatch("101033", new Object[]{this})).longValue();
        }
        int size = preloadCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                // Unboxing a null duration throws inside the try, so a lone null entry yields 0.
                return preloadCosts.entrySet().iterator().next().getValue();
            } catch (Exception e) {
                return 0;
            }
        }

        // Copies the entries and sorts them with the shared comparator, largest first and nulls
        // last. For example, {A=30, B=120, C=null} sorts as B, A, C and returns 120. If every
        // value is null, get(0).getValue() unboxes null and the catch returns 0.
        List<Map.Entry<String, Long>> order = new ArrayList<>(preloadCosts.entrySet());
        Collections.sort(order, comparator);
        try {
            return order.get(0).getValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getMaxNetCost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101059")) {
            return ((Long) change.ipc$dispatch("101059", new Object[]{this})).longValue();
        }
        int size = netPreloadCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                return netPreloadCosts.entrySet().iterator().next().getValue();
            } catch (Exception e) {
                return 0;
            }
        }

        List<Map.Entry<String, Long>> order = new ArrayList<>(netPreloadCosts.entrySet());
        Collections.sort(order, comparator);
        try {
            return order.get(0).getValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holder class whose loading, triggered by getInstance, creates INSTANCE exactly once.
     */
    public static class SingletonHolder {
        private static final AsyncDagStrategy INSTANCE = new AsyncDagStrategy();
    }
}
