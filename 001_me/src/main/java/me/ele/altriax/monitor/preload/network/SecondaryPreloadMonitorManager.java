/*
 * Measures startup init tasks run on DAGAsyncExecutors and reports the recorded durations as the
 * start and end delays of an AsyncDagStrategy. preLaunch clears preloadCosts and submits eight
 * LaunchTasks, plus a ninth for PreLoadTabInfoV2Task only when BaseLaunchConfig reports enabled.
 * Each task runs getInstance(application).execute() and stores its name mapped to its duration.
 * postLaunch clears networkCosts and submits three tasks: NetServiceInitTask, WindVaneInitTask and
 * UCKernelInitTask. getStartDelay and getEndDelay each reduce one map to a single value, using
 * only entries stored by tasks that have already finished.
 */
package me.ele.altriax.monitor.preload.network;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.ele.altriax.launcher.log.config.BaseLaunchConfig;
import me.ele.altriax.startup.dag.AsyncDagStrategy;
import me.ele.altriax.startup.init.primary.APFAnswersTask;
import me.ele.altriax.startup.init.primary.APMProxyTask;
import me.ele.altriax.startup.init.primary.NetServiceDeviceIdTask;
import me.ele.altriax.startup.init.primary.PreLoadTabInfoV2Task;
import me.ele.altriax.startup.init.primary.PreSharePreferenceTask;
import me.ele.altriax.startup.init.primary.PreloadServiceTask;
import me.ele.altriax.startup.init.primary.SoLoaderInitTask;
import me.ele.altriax.startup.init.primary.TBNetworkInitTask;
import me.ele.altriax.startup.init.primary.UserAgentInitTask;
import me.ele.altriax.startup.init.secondary.NetServiceInitTask;
import me.ele.altriax.startup.init.secondary.UCKernelInitTask;
import me.ele.altriax.startup.init.secondary.WindVaneInitTask;
import me.ele.base.launch3.LaunchTask;

public class SecondaryPreloadMonitorManager implements AsyncDagStrategy {
    /**
     * Checked first in each outer-class method: if AndroidInstantRuntime.support accepts the
     * method's key, ipc$dispatch receives the arguments, the method returns its result where there
     * is one, and the local body never runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Name-to-duration map written by the preLaunch tasks and read by getStartDelay. A repeated
     * name overwrites the earlier duration rather than adding an entry.
     */
    private final TreeMap<String, Long> preloadCosts = new TreeMap<>();
    /**
     * Written only by the three postLaunch tasks and read only by getEndDelay. It is cleared
     * separately from preloadCosts.
     */
    private final TreeMap<String, Long> networkCosts = new TreeMap<>();

    static {
        // Runs once when the class initializes and passes the two fixed constants to ReportUtil.
        ReportUtil.addClassCallTime(-1738292521);
        ReportUtil.addClassCallTime(-775278447);
    }

    public static SecondaryPreloadMonitorManager getInstance() {
        IpChange ipChange = $ipChange;
        // A dispatch handler, when present, returns the instance instead of the holder.
        if (AndroidInstantRuntime.support(ipChange, "108587")) {
            return (SecondaryPreloadMonitorManager) ipChange.ipc$dispatch("108587", new Object[0]);
        }
        // The first access initializes SingletonHolder, which creates the manager exactly once per
        // class loader. Later calls return that same object, so every caller shares both maps.
        return SingletonHolder.INSTANCE;
    }

    /**
     * A nested holder whose static block builds the single instance, so construction waits until
     * getInstance first reads INSTANCE.
     */
    public static class SingletonHolder {
        private static final SecondaryPreloadMonitorManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1304671875);
            INSTANCE = new SecondaryPreloadMonitorManager();
        }
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public void preLaunch(@NonNull final Application application, final boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108563")) {
            ipChange.ipc$dispatch("108563", new Object[]{this, application, Boolean.valueOf(isMainProcess)});
            return;
        }
        // Emptied before submitting any task, so getStartDelay never mixes in durations from a
        // previous preLaunch call.
        this.preloadCosts.clear();
        // The task is queued on DAGAsyncExecutors and preLaunch continues at once. The entry
        // appears in preloadCosts only after this task's execute() below completes.
        DAGAsyncExecutors.execute(new LaunchTask("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166628);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108662")) {
                    ipChange.ipc$dispatch("108662", new Object[]{this});
                    return;
                }
                // Runs the init task inside the executor task, then reads its duration once
                // execute() has returned.
                PreloadServiceTask task = PreloadServiceTask.getInstance(application);
                task.execute();
                // Stores the duration under the init task's getName(), which may differ from the
                // LaunchTask label above.
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitTBNetworkAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166629);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108617")) {
                    ipChange.ipc$dispatch("108617", new Object[]{this});
                    return;
                }
                TBNetworkInitTask task = TBNetworkInitTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitUserAgentAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166630);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108676")) {
                    ipChange.ipc$dispatch("108676", new Object[]{this});
                    return;
                }
                UserAgentInitTask task = UserAgentInitTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        // Checked once per preLaunch call. When disabled, the PreLoadTabInfoV2 task is neither run
        // nor timed here and cannot affect getStartDelay, so preloadCosts ends with at most eight
        // entries instead of nine.
        if (BaseLaunchConfig.getInstance().isEnabled()) {
            DAGAsyncExecutors.execute(new LaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(243166631);
                }

                @Override // me.ele.base.launch3.LaunchTask
                public void execute() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108599")) {
                        ipChange.ipc$dispatch("108599", new Object[]{this});
                        return;
                    }
                    // Same run-then-record steps as the unconditional tasks, reached only when the
                    // config check above passed.
                    PreLoadTabInfoV2Task task = PreLoadTabInfoV2Task.getInstance(application);
                    task.execute();
                    SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
                }
            });
        }
        DAGAsyncExecutors.execute(new LaunchTask("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166632);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108526")) {
                    ipChange.ipc$dispatch("108526", new Object[]{this});
                    return;
                }
                SoLoaderInitTask task = SoLoaderInitTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitAPFAnswersAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166633);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108650")) {
                    ipChange.ipc$dispatch("108650", new Object[]{this});
                    return;
                }
                APFAnswersTask task = APFAnswersTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitAPMProxyAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166634);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108542")) {
                    ipChange.ipc$dispatch("108542", new Object[]{this});
                    return;
                }
                APMProxyTask task = APMProxyTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166635);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108537")) {
                    ipChange.ipc$dispatch("108537", new Object[]{this});
                    return;
                }
                PreSharePreferenceTask task = PreSharePreferenceTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        // The last preLaunch submission. Nothing waits between submissions, so their order sets
        // only when each reaches the executor, not when its duration is stored.
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceDeviceIdAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(243166636);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108552")) {
                    ipChange.ipc$dispatch("108552", new Object[]{this});
                    return;
                }
                NetServiceDeviceIdTask task = NetServiceDeviceIdTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public void postLaunch(@NonNull final Application application, final boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108567")) {
            ipChange.ipc$dispatch("108567", new Object[]{this, application, Boolean.valueOf(isMainProcess)});
            return;
        }
        // Clears only networkCosts, so end-delay results from an earlier postLaunch are dropped
        // while preloadCosts keeps its data.
        this.networkCosts.clear();
        // The first of three postLaunch tasks that all write to networkCosts. Each is submitted
        // without waiting, so entries arrive as the tasks finish.
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1051769076);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108637")) {
                    ipChange.ipc$dispatch("108637", new Object[]{this});
                    return;
                }
                NetServiceInitTask task = NetServiceInitTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.networkCosts.put(task.getName(), task.getDuration());
            }
        });
        // Records WindVaneInitTask in networkCosts as well, so it competes with the other two in
        // getEndDelay.
        DAGAsyncExecutors.execute(new LaunchTask("InitWindVaneAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1051769075);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108531")) {
                    ipChange.ipc$dispatch("108531", new Object[]{this});
                    return;
                }
                WindVaneInitTask task = WindVaneInitTask.getInstance(application);
                task.execute();
                SecondaryPreloadMonitorManager.this.networkCosts.put(task.getName(), task.getDuration());
            }
        });
        // The third network-side task. If all three names are distinct, networkCosts can reach
        // three entries, and getEndDelay then takes the sorted branch.
        DAGAsyncExecutors.execute(new LaunchTask("InitUCKernelAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1051769074);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108644")) {
                    ipChange.ipc$dispatch("108644", new Object[]{this});
                    return;
                }
                UCKernelInitTask task = UCKernelInitTask.getInstance(application);
                task.execute();
                // Stores the duration only after execute() returns; until then getEndDelay does
                // not see this task.
                SecondaryPreloadMonitorManager.this.networkCosts.put(task.getName(), task.getDuration());
            }
        });
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public long getStartDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108574")) {
            return ((Long) ipChange.ipc$dispatch("108574", new Object[]{this})).longValue();
        }
        // The entry count chooses the path: 0 entries return 0, 1 returns that value directly, and
        // 2 or more are sorted.
        int size = this.preloadCosts.size();
        if (size == 0) {
            // This is also what a call made before any preLaunch task has finished returns, since
            // entries are added asynchronously.
            return 0;
        }
        if (size == 1) {
            try {
                // The single-entry shortcut: an entry mapped to 45 yields 45. Any exception while
                // reading the value yields 0.
                return this.preloadCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Copies the entries into a list before sorting so that VALUE_COMPARATOR never
            // reorders the TreeMap, which keeps its name order.
            List<Map.Entry<String, Long>> list = new ArrayList<>(this.preloadCosts.entrySet());
            Collections.sort(list, VALUE_COMPARATOR);
            try {
                // Returns the value of the entry VALUE_COMPARATOR puts first. With values 30 and
                // 120, the comparator alone decides which is returned. An exception gives 0.
                return list.get(0).getValue().longValue();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public long getEndDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108577")) {
            return ((Long) ipChange.ipc$dispatch("108577", new Object[]{this})).longValue();
        }
        // Uses the same three-way logic as getStartDelay, but over networkCosts, which postLaunch
        // fills with up to three entries.
        int size = this.networkCosts.size();
        if (size == 0) {
            // Returned when postLaunch has not run or none of its three tasks has stored a
            // duration yet.
            return 0;
        }
        if (size == 1) {
            try {
                // Reached when only one postLaunch task has finished, or when all of them stored
                // under one name. The result is then that single duration, or 0 on any exception.
                return this.networkCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Sorts a copy of the entries, leaving the map itself unchanged.
            List<Map.Entry<String, Long>> list = new ArrayList<>(this.networkCosts.entrySet());
            Collections.sort(list, VALUE_COMPARATOR);
            try {
                // With all three tasks done, the result is whichever of the three durations
                // VALUE_COMPARATOR orders first. An exception falls back to 0.
                return list.get(0).getValue().longValue();
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
