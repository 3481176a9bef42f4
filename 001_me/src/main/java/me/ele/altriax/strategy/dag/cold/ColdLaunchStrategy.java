/*
 * Runs cold-launch initialization work as asynchronous timed tasks and records how long each one
 * took. runMainTasks clears mainCosts and hands eight tasks to DAGAsyncExecutors, or six when
 * LauncherConfig reports multi-window is available; runSubTasks clears subCosts and submits one
 * task. Each task's doWork gets a task instance for the Application, runs doTask, then stores the
 * task's name and duration in the matching map, so the maps fill only as tasks complete.
 * getMainCost and getSubCost reduce those maps to a single figure, so they should be called after
 * the tasks have run. Every method first checks AndroidInstantRuntime for a replacement registered
 * under a string key and, if one is supported, forwards the call to it.
 */
package me.ele.altriax.strategy.dag.cold;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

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
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.device.LauncherConfig;

public class ColdLaunchStrategy implements LaunchStrategy {
    /**
     * Every method reads $ipChange first; when AndroidInstantRuntime.support accepts it for that
     * method's key, ipc$dispatch handles the call and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Maps each main task's getName() to its duration; a second task reporting the same name
     * overwrites the first, and the TreeMap orders keys by name, not by completion order.
     */
    private final TreeMap<String, Long> mainCosts = new TreeMap<>();
    /**
     * Same layout as mainCosts, but only runSubTasks clears and fills it.
     */
    private final TreeMap<String, Long> subCosts = new TreeMap<>();

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, on
     * the first getInstance call that reaches it.
     */
    public static class InstanceHolder {
        private static final ColdLaunchStrategy INSTANCE = new ColdLaunchStrategy();
    }

    public static ColdLaunchStrategy getInstance() {
        IpChange ipChange = $ipChange;
        // Returns the dispatched result when a replacement is supported for this key, otherwise
        // the holder's single instance.
        return AndroidInstantRuntime.support(ipChange, "83958") ? (ColdLaunchStrategy) ipChange.ipc$dispatch("83958", new Object[0]) : InstanceHolder.INSTANCE;
    }

    @Override
    public void runMainTasks(@NonNull Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83939")) {
            ipChange.ipc$dispatch("83939", new Object[]{this, application, Boolean.valueOf(z)});
            return;
        }
        // Clearing first keeps durations from an earlier run out of this one; entries then
        // reappear one by one as each submitted task finishes doWork.
        this.mainCosts.clear();
        // The string passed here is the launcher task label; the key stored in mainCosts comes
        // from instance.getName(), not from this label.
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83930")) {
                    ipChange.ipc$dispatch("83930", new Object[]{this});
                    return;
                }
                // getDuration is read only after doTask returns, and the put happens inside
                // doWork, so a task that has not yet run leaves no entry.
                ServicePreloadTask instance = ServicePreloadTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // When multi-window is available this task is not submitted, so mainCosts gets no entry
        // for it.
        if (!LauncherConfig.isMultiWindowAvailable()) {
            DAGAsyncExecutors.execute(new TimedLaunchTask("InitTBNetworkAsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "83925")) {
                        ipChange.ipc$dispatch("83925", new Object[]{this});
                        return;
                    }
                    TBNetworkInitTask instance = TBNetworkInitTask.getInstance(application);
                    instance.doTask();
                    ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
                }
            });
        }
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83966")) {
                    ipChange.ipc$dispatch("83966", new Object[]{this});
                    return;
                }
                PreLoadTabInfoV2AsyncTask instance = PreLoadTabInfoV2AsyncTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83910")) {
                    ipChange.ipc$dispatch("83910", new Object[]{this});
                    return;
                }
                SoLoaderInitTask instance = SoLoaderInitTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitAPFAnswersAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83850")) {
                    ipChange.ipc$dispatch("83850", new Object[]{this});
                    return;
                }
                ApfAnswersAsyncTask instance = ApfAnswersAsyncTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitAPMProxyAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83888")) {
                    ipChange.ipc$dispatch("83888", new Object[]{this});
                    return;
                }
                ApmProxyAsyncTask instance = ApmProxyAsyncTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83919")) {
                    ipChange.ipc$dispatch("83919", new Object[]{this});
                    return;
                }
                PreSharePreferenceAsyncTask instance = PreSharePreferenceAsyncTask.getInstance(application);
                instance.doTask();
                ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
        // Same multi-window check as the network task; with both skipped the main run submits six
        // tasks instead of eight.
        if (!LauncherConfig.isMultiWindowAvailable()) {
            DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceDeviceIdAsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                @Override
                public void doWork() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "83877")) {
                        ipChange.ipc$dispatch("83877", new Object[]{this});
                        return;
                    }
                    NetServiceDeviceIdAsyncTask instance = NetServiceDeviceIdAsyncTask.getInstance(application);
                    instance.doTask();
                    ColdLaunchStrategy.this.mainCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
                }
            });
        }
    }

    @Override
    public void runSubTasks(@NonNull Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83946")) {
            ipChange.ipc$dispatch("83946", new Object[]{this, application, Boolean.valueOf(z)});
            return;
        }
        // Resets only the subtask durations; mainCosts is left as runMainTasks filled it.
        this.subCosts.clear();
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "83904")) {
                    ipChange.ipc$dispatch("83904", new Object[]{this});
                    return;
                }
                InitNetServiceAsyncTask instance = InitNetServiceAsyncTask.getInstance(application);
                instance.doTask();
                // Writes to subCosts, so this duration is seen by getSubCost and never by
                // getMainCost.
                ColdLaunchStrategy.this.subCosts.put(instance.getName(), Long.valueOf(instance.getDuration()));
            }
        });
    }

    /**
     * Returns the longest recorded main task duration, or 0 if none is available.
     */
    @Override
    public long getMainCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83951")) {
            return ((Long) ipChange.ipc$dispatch("83951", new Object[]{this})).longValue();
        }
        // Worked cases: an empty map gives 0 at once; a map holding only "A"=30 takes the
        // single-entry path and returns 30 without any sorting.
        int size = this.mainCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            // Any exception while reading or unboxing the value, such as a null Long, is turned
            // into 0 instead of propagating to the caller.
            try {
                return this.mainCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception unused) {
                return 0;
            }
        } else {
            // The entries are copied into a list because a TreeMap is ordered by key; sorting the
            // copy with VALUE_COMPARATOR leaves the map untouched, and index 0 is whichever entry
            // that comparator places first.
            ArrayList arrayList = new ArrayList(this.mainCosts.entrySet());
            Collections.sort(arrayList, VALUE_COMPARATOR);
            try {
                // The cast is needed because the list is a raw ArrayList; a failed cast or a null
                // value falls into the catch and yields 0.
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
        if (AndroidInstantRuntime.support(ipChange, "83955")) {
            return ((Long) ipChange.ipc$dispatch("83955", new Object[]{this})).longValue();
        }
        // Mirrors getMainCost over subCosts; runSubTasks submits a single task, so after one run
        // the map holds at most one entry and the sorting branch is reached only if entries under
        // other names are present.
        int size = this.subCosts.size();
        if (size == 0) {
            return 0;
        }
        if (size == 1) {
            try {
                // As in getMainCost, an exception on this single value is reported as 0.
                return this.subCosts.entrySet().iterator().next().getValue().longValue();
            } catch (Exception unused) {
                return 0;
            }
        } else {
            ArrayList arrayList = new ArrayList(this.subCosts.entrySet());
            // Sorting the copied list uses the same VALUE_COMPARATOR as getMainCost, so both
            // methods choose their result by the same rule.
            Collections.sort(arrayList, VALUE_COMPARATOR);
            try {
                return ((Long) ((Map.Entry) arrayList.get(0)).getValue()).longValue();
            } catch (Exception unused) {
                return 0;
            }
        }
    }
}
