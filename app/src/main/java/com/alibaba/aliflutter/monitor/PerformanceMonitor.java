/*
 * Times named stages one at a time and commits their durations, in milliseconds, as AppMonitor
 * measures under the given module and point. Call startStage and endStage in pairs, then report.
 */
package com.alibaba.aliflutter.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public class PerformanceMonitor {
    private String mModule;
    private String mPoint;

    private String mCurrentStage;
    private long mCurrentStageTime;
    private Map<String, Long> mStageTimeRecord = new HashMap<>();

    public PerformanceMonitor(String module, String point) {
        mModule = module;
        mPoint = point;
    }

    /**
     * A new start replaces an unfinished stage, whose timing is lost.
     */
    public void startStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return;
        }

        mCurrentStage = stage;
        mCurrentStageTime = System.currentTimeMillis();
    }

    public void endStage() {
        if (TextUtils.isEmpty(mCurrentStage)) {
            return;
        }

        // Ending a stage that has the same name as an earlier one overwrites the earlier duration.
        mStageTimeRecord.put(mCurrentStage, System.currentTimeMillis() - mCurrentStageTime);
        mCurrentStage = null;
    }

    /**
     * Each recorded stage name is registered as a measure and committed with its duration. There
     * are no dimension values.
     */
    public void report() {
        try {
            MeasureSet measureSet = MeasureSet.create();
            MeasureValueSet valueSet = MeasureValueSet.create();
            for (Map.Entry<String, Long> entry : mStageTimeRecord.entrySet()) {
                measureSet.addMeasure(new Measure(entry.getKey(), 0d, 0d, 10000d));
                valueSet.setValue(entry.getKey(), entry.getValue());
            }
            AppMonitor.register(mModule, mPoint, measureSet);
            AppMonitor.Stat.commit(mModule, mPoint, DimensionValueSet.create(), valueSet);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
