/*
 * Runs the startup tasks chosen for the H5 link and records each one's duration, following the
 * same pattern as ColdLaunchStrategy with a different task list. runMainTasks clears mainCosts and
 * submits seven or eight wrapped tasks to DAGAsyncExecutors, depending on whether AltriaXSwitches
 * enables tab-info preloading. runSubTasks clears subCosts and submits three tasks: network
 * service, WindVane and UC kernel. Each wrapper runs doTask and then stores getName and
 * getDuration in the matching map. getMainCost and getSubCost sort a copy of the entries with
 * LaunchStrategy.VALUE_COMPARATOR and return the largest value, or 0 when nothing usable is
 * stored.
 */
package me.ele.altriax.strategy.dag.h5;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import me.ele.altriax.launcher.common.config.AltriaXSwitches;
import me.ele.altriax.strategy.dag.LaunchStrategy;
import me.ele.altriax.init2.ApfAnswersAsyncTask;
import me.ele.altriax.init2.ApmProxyAsyncTask;
import me.ele.altriax.init2.NetServiceDeviceIdAsyncTask;
import me.ele.altriax.init2.PreLoadTabInfoV2AsyncTask;
import me.ele.altriax.init2.PreSharePreferenceAsyncTask;
import me.ele.altriax.init2.ServicePreloadTask;
import me.ele.altriax.init2.SoLoaderInitTask;
import me.ele.altriax.init2.TBNetworkInitTask;
import me.ele.altriax.startup.InitNetServiceAsyncTask;
import me.ele.altriax.startup.InitUCKernelAsyncTask;
import me.ele.altriax.startup.InitWindVaneAsyncTask;
import me.ele.base.startup.task.TimedLaunchTask;

public class H5LaunchStrategy implements LaunchStrategy {
    private static transient IpChange $ipChange;
    /**
     * Maps each main task name to its duration. Entries appear only once a task's doTask has
     * returned, and a repeated name overwrites the older value.
     */
    private final TreeMap<String, Long> mainCosts = new TreeMap<>();
    /**
     * Maps each sub task name to its duration. It can hold up to three names from one runSubTasks
     * call.
     */
    private final TreeMap<String, Long> subCosts = new TreeMap<>();

    /**
     * The holder class defers building INSTANCE until getInstance first touches it, and JVM class
     * initialisation builds it only once.
     */
    public static class InstanceHolder {
        private static final H5LaunchStrategy INSTANCE = new H5LaunchStrategy();
    }

    /**
     * LaunchStrategyFactory.of returns this same object for every "dag_altriax_link_h5" request,
     * so both cost maps are shared across those callers.
     */
    public static H5LaunchStrategy getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "84084") ? (H5LaunchStrategy) ipChange.ipc$dispatch("84084", new Object[0]) : InstanceHolder.INSTANCE;
    }

    @Override
    public void runMainTasks(@NonNull Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84041")) {
            ipChange.ipc$dispatch("84041", new Object[]{this, application, Boolean.valueOf(z)});
            return;
        }
        // The map is emptied before any task is submitted, so the maximum reflects only durations
        // stored after this call. A task from an earlier call that finishes late can still add its
        // entry.
        this.mainCosts.clear();
        // Each wrapper is a TimedLaunchTask subclass whose doWork runs the task and records its
        // cost. The label and flag are passed to the superclass constructor.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83998")) {
                    ipChange.ipc$dispatch("83998", new Object[]{this});
                    return;
                }
                ServicePreloadTask instance = ServicePreloadTask.getInstance(application);
                instance.doTask();
                // The put runs after doTask, so the recorded duration is the one getDuration
                // reports once the task has completed.
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // Unlike the cold strategy, the TBNetwork task is submitted on every call, with no
        // multi-window check.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitTBNetworkAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84010")) {
                    ipChange.ipc$dispatch("84010", new Object[]{this});
                    return;
                }
                TBNetworkInitTask instance = TBNetworkInitTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // Tab-info preloading depends on a runtime switch. When the switch is off, that task is
        // not submitted and its name never appears in mainCosts.
        if (AltriaXSwitches.getInstance().isPreloadTabInfoEnabled()) {
            DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "84118")) {
                        ipChange.ipc$dispatch("84118", new Object[]{this});
                        return;
                    }
                    PreLoadTabInfoV2AsyncTask instance = PreLoadTabInfoV2AsyncTask.getInstance(application);
                    instance.doTask();
                    H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
                }
            });
        }
        // SoLoader, APF answers, APM proxy and shared-preference preloading follow here
        // unconditionally, in the same order as the cold strategy.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84007")) {
                    ipChange.ipc$dispatch("84007", new Object[]{this});
                    return;
                }
                SoLoaderInitTask instance = SoLoaderInitTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitAPFAnswersAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84099")) {
                    ipChange.ipc$dispatch("84099", new Object[]{this});
                    return;
                }
                ApfAnswersAsyncTask instance = ApfAnswersAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitAPMProxyAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84016")) {
                    ipChange.ipc$dispatch("84016", new Object[]{this});
                    return;
                }
                ApmProxyAsyncTask instance = ApmProxyAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "84159")) {
                    ipChange.ipc$dispatch("84159", new Object[]{this});
                    return;
                }
                PreSharePreferenceAsyncTask instance = PreSharePreferenceAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // The device-id task is also submitted without the multi-window check, which brings the
        // total to eight when the tab-info switch is on and seven when it is off.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceDeviceIdAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83986")) {
                    ipChange.ipc$dispatch("83986", new Object[]{this});
                    return;
                }
                NetServiceDeviceIdAsyncTask instance = NetServiceDeviceIdAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
    }

    /**
     * Submits three sub tasks, where the cold strategy submits one. All three write to subCosts,
     * so getSubCost returns the largest of up to three durations.
     */
    @Override
    public void runSubTasks(@NonNull Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84050")) {
            ipChange.ipc$dispatch("84050", new Object[]{this, application, Boolean.valueOf(z)});
            return;
        }
        // Clearing happens before the three submissions, so leftovers from a previous call are
        // removed first.
        this.subCosts.clear();
        // The network service task is submitted first. Submission order alone does not decide when
        // each entry is stored, because each put waits for its own doTask to finish.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83876")) {
                    ipChange.ipc$dispatch("83876", new Object[]{this});
                    return;
                }
                InitNetServiceAsyncTask instance = InitNetServiceAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.subCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // The WindVane initialisation stores its own entry under the name its getName returns.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitWindVaneAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83891")) {
                    ipChange.ipc$dispatch("83891", new Object[]{this});
                    return;
                }
                InitWindVaneAsyncTask instance = InitWindVaneAsyncTask.getInstance(application);
                instance.doTask();
                H5LaunchStrategy.this.subCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // The UC kernel initialisation is the last sub task submitted and adds the third possible
        // entry.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitUCKernelAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83884")) {
                    ipChange.ipc$dispatch("83884", new Object[]{this});
                    return;
                }
                InitUCKernelAsyncTask instance = InitUCKernelAsyncTask.getInstance(application);
                instance.doTask();
                // Storing under getName means two tasks that report the same name would keep only
                // the later-stored duration.
                H5LaunchStrategy.this.subCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
    }

    /**
     * Returns the longest recorded main task duration, or 0 if none is available.
     */
    @Override
    public long getMainCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84066")) {
            return ((Long) ipChange.ipc$dispatch("84066", new Object[]{this})).longValue();
        }
        // An empty map, for example when called before any main task has finished, returns 0.
        int size = this.mainCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                // With one entry its value is returned without sorting, and a null value becomes 0
                // through the catch.
                return this.mainCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception unused) {
                return 0;
            }
        } else {
            // This copies the entry set into a list so it can be ordered by duration instead of by
            // name.
            ArrayList arrayList = new ArrayList(this.mainCosts.entrySet());
            // If only two finished tasks have stored 20 and 35 so far, the sort gives 35 then 20,
            // and the method returns 35.
            Collections.sort(arrayList, VALUE_COMPARATOR);
            try {
                // Only an all-null set of values leaves a null at index 0, and the catch then
                // returns 0.
                return ((Long) ((Map.Entry) arrayList.get(0)).getValue()).longValue();
            } catch (Exception unused) {
                return 0;
            }
        }
    }

    /**
     * Returns the longest recorded sub task duration, or 0 if none is available.
     */
    @Override
    public long getSubCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84071")) {
            return ((Long) ipChange.ipc$dispatch("84071", new Object[]{this})).longValue();
        }
        // Reads subCosts with the same three size-based paths as getMainCost.
        int size = this.subCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                // One stored sub task returns its own duration, or 0 if that value is null.
                return this.subCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception unused) {
                return 0;
            }
        } else {
            // With two or three sub entries, a copy is sorted and the original map is left
            // untouched.
            ArrayList arrayList = new ArrayList(this.subCosts.entrySet());
            // Entries with values 40, 90 and 150 sort to 150, 90, 40, so the UC kernel or
            // whichever task took longest comes first.
            Collections.sort(arrayList, VALUE_COMPARATOR);
            try {
                // This returns the largest sub duration, or 0 when every stored value is null.
                return ((Long) ((Map.Entry) arrayList.get(0)).getValue()).longValue();
            } catch (Exception unused) {
                return 0;
            }
        }
    }
}
