/*
 * Times a set of startup init tasks and reports the measured durations as the start and end delays
 * of an AsyncDagStrategy. preLaunch clears preloadCosts and submits nine LaunchTasks to
 * DAGAsyncExecutors. Each task runs one primary init task through getInstance(application) and
 * execute(), then stores that task's name mapped to its duration. postLaunch does the same for a
 * single NetServiceInitTask into networkCosts. getStartDelay and getEndDelay reduce those maps to
 * one number each, so they only reflect tasks that have finished by the time they are called.
 */
package me.ele.altriax.monitor.preload.cache;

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
import me.ele.base.launch3.LaunchTask;

public class PreloadMonitorManager implements AsyncDagStrategy {
    /**
     * Consulted at the start of each method of this class: when AndroidInstantRuntime.support
     * accepts it for that method's string key, the call and its arguments go to ipc$dispatch and
     * the body below is skipped, with the dispatch result returned where the method has one.
     */
    private static transient IpChange $ipChange;
    /**
     * Maps task name to measured duration for the tasks started by preLaunch, and is read by
     * getStartDelay. Because it is keyed by name, a second result under the same name replaces the
     * first instead of adding an entry.
     */
    private final TreeMap<String, Long> preloadCosts = new TreeMap<>();
    /**
     * Same shape as preloadCosts, but only postLaunch fills it and only getEndDelay reads it.
     */
    private final TreeMap<String, Long> networkCosts = new TreeMap<>();

    static {
        // Runs once when the class is initialized and passes these two fixed constants to
        // ReportUtil as they are.
        ReportUtil.addClassCallTime(1608804874);
        ReportUtil.addClassCallTime(-775278447);
    }

    public static PreloadMonitorManager getInstance() {
        IpChange ipChange = $ipChange;
        // When a dispatch handler accepts this key, it supplies the instance and the holder is not
        // touched.
        if (AndroidInstantRuntime.support(ipChange, "108557")) {
            return (PreloadMonitorManager) ipChange.ipc$dispatch("108557", new Object[0]);
        }
        // The first read of SingletonHolder.INSTANCE triggers that class's initialization. The
        // manager is therefore built lazily and only once per class loader, and the JVM serializes
        // that initialization across threads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Its static initializer creates the shared manager. Keeping that in a separate class delays
     * creation until getInstance first reads INSTANCE.
     */
    public static class SingletonHolder {
        private static final PreloadMonitorManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1099473264);
            INSTANCE = new PreloadMonitorManager();
        }
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public void preLaunch(@NonNull final Application application, final boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108545")) {
            ipChange.ipc$dispatch("108545", new Object[]{this, application, Boolean.valueOf(isMainProcess)});
            return;
        }
        // Cleared before any task is submitted, so timings from an earlier preLaunch do not feed
        // into getStartDelay. Only this map is reset; networkCosts is left for postLaunch to
        // clear.
        this.preloadCosts.clear();
        // Each task is handed to DAGAsyncExecutors and this method returns without waiting.
        // preloadCosts therefore fills in later, one entry each time a task's execute() finishes.
        DAGAsyncExecutors.execute(new LaunchTask("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741481);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108523")) {
                    ipChange.ipc$dispatch("108523", new Object[]{this});
                    return;
                }
                // Runs the real init task inside the executor task. The duration is read only
                // after execute() returns, so the stored value belongs to this completed run.
                PreloadServiceTask task = PreloadServiceTask.getInstance(application);
                task.execute();
                // The key is the init task's own getName(), not the LaunchTask label passed above,
                // so getStartDelay sees the entry under that name.
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitTBNetworkAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741480);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108497")) {
                    ipChange.ipc$dispatch("108497", new Object[]{this});
                    return;
                }
                TBNetworkInitTask task = TBNetworkInitTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitUserAgentAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741479);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108571")) {
                    ipChange.ipc$dispatch("108571", new Object[]{this});
                    return;
                }
                UserAgentInitTask task = UserAgentInitTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        // Submitted in the same way as the others. Its cost counts toward the start delay only
        // once its execute() has returned.
        DAGAsyncExecutors.execute(new LaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741478);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108564")) {
                    ipChange.ipc$dispatch("108564", new Object[]{this});
                    return;
                }
                PreLoadTabInfoV2Task task = PreLoadTabInfoV2Task.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741477);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108602")) {
                    ipChange.ipc$dispatch("108602", new Object[]{this});
                    return;
                }
                SoLoaderInitTask task = SoLoaderInitTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitAPFAnswersAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741476);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108622")) {
                    ipChange.ipc$dispatch("108622", new Object[]{this});
                    return;
                }
                APFAnswersTask task = APFAnswersTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitAPMProxyAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741475);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108592")) {
                    ipChange.ipc$dispatch("108592", new Object[]{this});
                    return;
                }
                APMProxyTask task = APMProxyTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741474);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108515")) {
                    ipChange.ipc$dispatch("108515", new Object[]{this});
                    return;
                }
                PreSharePreferenceTask task = PreSharePreferenceTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
        // The last of the nine submissions. Nothing here waits between submissions, so this order
        // only fixes the order in which tasks reach the executor.
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceDeviceIdAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-126741473);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108539")) {
                    ipChange.ipc$dispatch("108539", new Object[]{this});
                    return;
                }
                NetServiceDeviceIdTask task = NetServiceDeviceIdTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.preloadCosts.put(task.getName(), task.getDuration());
            }
        });
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public void postLaunch(@NonNull final Application application, final boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108548")) {
            ipChange.ipc$dispatch("108548", new Object[]{this, application, Boolean.valueOf(isMainProcess)});
            return;
        }
        // Resets only networkCosts, so a rerun of postLaunch leaves the preLaunch timings in
        // preloadCosts untouched.
        this.networkCosts.clear();
        // The only task this class records for the end delay. If its duration were 80, getEndDelay
        // would return 80 once this has run, and 0 before that.
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(365981433);
            }

            @Override // me.ele.base.launch3.LaunchTask
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108535")) {
                    ipChange.ipc$dispatch("108535", new Object[]{this});
                    return;
                }
                NetServiceInitTask task = NetServiceInitTask.getInstance(application);
                task.execute();
                PreloadMonitorManager.this.networkCosts.put(task.getName(), task.getDuration());
            }
        });
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public long getStartDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108550")) {
            return ((Long) ipChange.ipc$dispatch("108550", new Object[]{this})).longValue();
        }
        // Three cases by entry count: an empty map gives 0, one entry gives its value, and two or
        // more go through VALUE_COMPARATOR.
        int size = this.preloadCosts.size();
        if (size == 0) {
            // This is also the result when the method is called before any preLaunch task has
            // stored its cost, because the map is filled asynchronously.
            return 0;
        }
        if (size == 1) {
            try {
                // With a single entry no sort is needed: an entry X mapped to 45 yields 45. Any
                // exception while reading the value returns 0.
                return this.preloadCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Copies the entries into a list so that sorting by VALUE_COMPARATOR never reorders
            // the TreeMap, which stays ordered by name.
            List<Map.Entry<String, Long>> list = new ArrayList<>(this.preloadCosts.entrySet());
            Collections.sort(list, VALUE_COMPARATOR);
            try {
                // Returns the value of whichever entry VALUE_COMPARATOR places first. With entries
                // of 30 and 120, which one comes back depends on that comparator alone. An
                // exception here returns 0.
                return list.get(0).getValue().longValue();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    @Override // me.ele.altriax.startup.dag.AsyncDagStrategy
    public long getEndDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108554")) {
            return ((Long) ipChange.ipc$dispatch("108554", new Object[]{this})).longValue();
        }
        // Mirrors getStartDelay, but over networkCosts, which only postLaunch fills.
        int size = this.networkCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                return this.networkCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Sorts a copy, as getStartDelay does, so the map keeps its name order.
            List<Map.Entry<String, Long>> list = new ArrayList<>(this.networkCosts.entrySet());
            Collections.sort(list, VALUE_COMPARATOR);
            try {
                // Any exception while reading the first sorted value returns 0 instead of
                // propagating.
                return list.get(0).getValue().longValue();
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
