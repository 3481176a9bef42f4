/*
 * Sends Walle model-run timings to AppMonitor under the "model_run_stat" module and sends custom
 * events to the UT default tracker. Each event name is registered with AppMonitor once per
 * process, using the dimension and measure keys of its first commit, as tracked by the static
 * sRegisted set.
 */
package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

public class JarvisMonitor implements IJarvisMonitor {

    /**
     * Shared by all instances; names are only ever added, never removed.
     */
    private static ConcurrentSkipListSet<String> sRegisted = new ConcurrentSkipListSet<>();

    @Override
    public void commitWallePerformance(String eventName, Map<String, String> dimensions, Map<String, Double> measures) {
        // Later commits for an already registered event are not registered again, even if their
        // dimension or measure keys differ.
        if (!sRegisted.contains(eventName)) {
            sRegisted.add(eventName);
            String[] dimensionArr = dimensions.keySet().toArray(new String[0]);
            AppMonitor.register("model_run_stat", eventName, measures.keySet().toArray(new String[0]), dimensionArr, false);
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setMap(dimensions);
        AppMonitor.Stat.commit("model_run_stat", eventName, dimensionValueSet, MeasureValueSet.create(measures));
    }

    @Override
    public void walleTotalTimeReport(String eventName, String taskName, long beforeCall, long total) {
        try {
            Map<String, String> dimensions = new HashMap<>();
            Map<String, Double> measures = new HashMap<>();
            dimensions.put("taskName", taskName);
            // The long costs are cast to double because the measures map holds Double values.
            measures.put("beforeCallbackCost", (double)beforeCall);
            measures.put("totalCost", (double)total);
            commitWallePerformance(eventName, dimensions, measures);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void commitUT(String pageName, int eventId, String arg0, String arg1, String arg2, Map<String, String> map) {
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // When no default tracker exists, the event is dropped without an error.
            if (tracker != null) {
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg0, arg1, arg2, map);
                tracker.send(builder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
