/*
 * Launches a fixed set of startup initializers on DAGAsyncExecutors and records how long each one
 * took. runPreload clears startTimes and schedules the first group, one runnable per task, and
 * adds the tab-info task only when AltriaXLaunchState is enabled. runNetServicePreload does the
 * same for a second group, recording into secondaryStartTimes. Each runnable writes its task's
 * name and getDurationMs() into its group's map once execute() returns, so the maps fill as tasks
 * finish. getMaxCost and getMaxNetCost later read those maps and return the duration of the entry
 * the comparator sorts first, or 0 when nothing is recorded.
 */
package me.ele.altriax.strategy.preload;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.ele.altriax.init.async.NetServiceInitTask;
import me.ele.altriax.init.async.UCKernelInitTask;
import me.ele.altriax.init.async.WindVaneInitTask;
import me.ele.altriax.init.tasks.ApfAnswersInitTask;
import me.ele.altriax.init.tasks.ApmProxyInitTask;
import me.ele.altriax.init.tasks.NetServiceDeviceIdInitTask;
import me.ele.altriax.init.tasks.PreLoadTabInfoInitTask;
import me.ele.altriax.init.tasks.PreSharePreferenceInitTask;
import me.ele.altriax.init.tasks.PreloadServiceInitializer;
import me.ele.altriax.init.tasks.SoLoaderInitializer;
import me.ele.altriax.init.tasks.TBNetworkInitializer;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;
import me.ele.altriax.strategy.cold.sort.DagStrategy;
import me.ele.base.launcher.task.LaunchRunnable;

/**
 * Used through the single instance from getInstance(), so both maps are state shared by every
 * runnable it schedules.
 */
public class PreloadManager implements DagStrategy {

    /**
     * Keyed by task name, so a task reporting the same name twice keeps only its latest duration.
     * Filled by runPreload's runnables and read by getMaxCost.
     */
    private final TreeMap<String, Long> startTimes = new TreeMap<>();
    /**
     * Same shape as startTimes, but filled by runNetServicePreload and read by getMaxNetCost, so
     * the two groups' costs never mix.
     */
    private final TreeMap<String, Long> secondaryStartTimes = new TreeMap<>();

    /**
     * Lazy holder idiom: the instance is created when PreloadHolder is first initialized, which
     * the JVM does only once.
     */
    public static PreloadManager getInstance() {
        return PreloadHolder.instance;
    }

    @Override
    public void runPreload(@NonNull final Application application, final boolean sync) {
        // Clearing before scheduling drops durations from an earlier run. Runnables from an
        // earlier call that are still running can still add entries after this clear.
        startTimes.clear();

        // Each initializer gets its own runnable, so nothing here imposes an order between the
        // initializers.
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreloadServiceAsyncMonitorX", true) {

            @Override
            public void execute() {
                PreloadServiceInitializer task = PreloadServiceInitializer.getInstance(application);
                task.execute();
                // Recorded only after execute() returns; if execute() throws, this task gets no entry.
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });

        DAGAsyncExecutors.execute(new LaunchRunnable("InitTBNetworkAsyncMonitorX", true) {

            @Override
            public void execute() {
                TBNetworkInitializer task = TBNetworkInitializer.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });

        // When the launch state is not enabled, the tab-info task is not scheduled and never gets
        // an entry, so getMaxCost leaves it out.
        if (AltriaXLaunchState.getInstance().isEnabled()) {
            DAGAsyncExecutors.execute(new LaunchRunnable("InitPreLoadTabInfoV2AsyncMonitorX", true) {

                @Override
                public void execute() {
                    PreLoadTabInfoInitTask task = PreLoadTabInfoInitTask.getInstance(application);
                    task.execute();
                    startTimes.put(task.getName(), task.getDurationMs());
                }
            });
        }


        DAGAsyncExecutors.execute(new LaunchRunnable("InitSoLoaderAsyncMonitorX", true) {

            @Override
            public void execute() {
                SoLoaderInitializer task = SoLoaderInitializer.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitAPFAnswersAsyncMonitorX", true) {

            @Override
            public void execute() {
                ApfAnswersInitTask task = ApfAnswersInitTask.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitAPMProxyAsyncMonitorX", true) {

            @Override
            public void execute() {
                ApmProxyInitTask task = ApmProxyInitTask.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreSharePreferenceAsyncMonitorX", true) {

            @Override
            public void execute() {
                PreSharePreferenceInitTask task = PreSharePreferenceInitTask.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceDeviceIdAsyncMonitorX", true) {

            @Override
            public void execute() {
                NetServiceDeviceIdInitTask task = NetServiceDeviceIdInitTask.getInstance(application);
                task.execute();
                startTimes.put(task.getName(), task.getDurationMs());
            }
        });
    }

    @Override
    public void runNetServicePreload(@NonNull final Application application, final boolean sync) {
        // Clears only the net-service map; durations that runPreload recorded in startTimes stay
        // intact.
        secondaryStartTimes.clear();

        DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceAsyncMonitorX", true) {

            @Override
            public void execute() {
                NetServiceInitTask task = NetServiceInitTask.getInstance(application);
                task.execute();
                secondaryStartTimes.put(task.getName(), task.getDurationMs());
            }

        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitWindVaneAsyncMonitorX", true) {

            @Override
            public void execute() {
                WindVaneInitTask task = WindVaneInitTask.getInstance(application);
                task.execute();
                secondaryStartTimes.put(task.getName(), task.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitUCKernelAsyncMonitorX", true) {

            @Override
            public void execute() {
                UCKernelInitTask task = UCKernelInitTask.getInstance(application);
                task.execute();
                secondaryStartTimes.put(task.getName(), task.getDurationMs());
            }

        });
    }

    /**
     * Returns 0 for an empty map, and the lone value for a single entry without sorting. With two
     * or more entries, it copies them to a list, sorts the list with comparator and returns the
     * first entry's value. For example, with durations 40 and 120 the result is whichever of the
     * two comparator orders first. Any exception while reading yields 0.
     */
    @Override
    public long getMaxCost() {
        int size = startTimes.size();
        if (size == 0) {
            return 0;
        } else if (size == 1) {
            try {
                return startTimes.entrySet().iterator().next().getValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // The copy is needed because the TreeMap keeps its entries ordered by task name, not
            // by duration, and cannot be re-sorted in place.
            List<Map.Entry<String, Long>> list = new ArrayList<>(startTimes.entrySet());
            Collections.sort(list, comparator);
            try {
                return list.get(0).getValue();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    @Override
    public long getMaxNetCost() {
        int size = secondaryStartTimes.size();
        if (size == 0) {
            return 0;
        } else if (size == 1) {
            try {
                return secondaryStartTimes.entrySet().iterator().next().getValue();
            } catch (Exception e) {
                return 0;
            }
        } else {
            List<Map.Entry<String, Long>> list = new ArrayList<>(secondaryStartTimes.entrySet());
            Collections.sort(list, comparator);
            try {
                return list.get(0).getValue();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Its static field is initialized the first time getInstance() touches this class.
     */
    public static class PreloadHolder {
        private static final PreloadManager instance = new PreloadManager();
    }
}
