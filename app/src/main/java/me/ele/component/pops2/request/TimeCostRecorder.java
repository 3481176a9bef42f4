/*
 * Times named stages of handling a popup and writes the results to the log. Callers pair
 * startStage and stopStage by stage name, and each name keeps one StageTiming in an ordered map.
 * The getters and the print methods read costs from that map and give 0 for a stage that is
 * unknown or still running.
 */
package me.ele.component.pops2.request;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.component.pops2.config.PopupSpec;
import me.ele.log.LogFacade;

/***
 * 1.定义阶段  {@link #STAGE_QUEUE}
 * {@link #STAGE_DECODE}
 * {@link #STAGE_REQUEST}
 * {@link #STAGE_DOWNLOAD}
 * {@link #STAGE_SHOW}
 * 2.调用
 * {@link #startStage(String)}和{@link #stopStage(String)}开始和结束某技术阶段的计时。可多阶段嵌套
 * 3.调用
 * {@link #getStageCost(String)}获取
 */
public class TimeCostRecorder {
    public static final String STAGE_QUEUE = "queue";
    public static final String STAGE_DECODE = "decode";
    public static final String STAGE_REQUEST = "request";
    public static final String STAGE_DOWNLOAD = "download";
    public static final String STAGE_SHOW = "show";
    public static final String STAGE_ALL = "all";

    /**
     * Insertion order sets the order printAll logs stages in, and putting a key again keeps its
     * first position.
     */
    private LinkedHashMap<String, StageTiming> stageMap = new LinkedHashMap<>();

    public TimeCostRecorder() {
    }

    public void startStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return;
        }
        // Starting again replaces the old timing, so the stage reads 0 until it is stopped again.
        StageTiming stageTiming = new StageTiming(System.currentTimeMillis());
        stageMap.put(stage, stageTiming);
    }

    public long stopStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return 0;
        }
        // A stage never started yields 0; stopping twice keeps the later end time.
        if (stageMap.containsKey(stage)) {
            StageTiming stageTiming = stageMap.get(stage);
            stageTiming.endTime = System.currentTimeMillis();
            return stageTiming.getCost();
        }
        return 0;
    }

    public long getStageCost(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return 0;
        }
        if (STAGE_ALL.equals(stage)) {
            // Queue and decode are left out. E.g. request 120 + download 300 + show 80 = 420, and
            // an unstopped stage adds 0.
            return getStageCost(STAGE_REQUEST) + getStageCost(STAGE_DOWNLOAD) + getStageCost(STAGE_SHOW);
        }
        if (stageMap.containsKey(stage)) {
            return stageMap.get(stage).getCost();
        }
        return 0;
    }

    public long getTotalCost() {
        return getStageCost(STAGE_ALL);
    }

    public void printAll(String tag, String subTag) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, StageTiming>> iterator = stageMap.entrySet()
                .iterator();
        // No separator follows this label, so the first stage name runs straight on from it.
        builder.append("timeCostByStage");
        while (iterator.hasNext()) {
            Map.Entry<String, StageTiming> entry = iterator.next();
            String stage = entry.getKey();
            StageTiming timing = entry.getValue();
            builder.append(stage);
            builder.append(":");
            builder.append(timing.getCost());
            builder.append("\n");
        }
        LogFacade.logLong(tag, subTag, Log.INFO, builder.toString());
    }

    public void printSummary(String tag, String subTag, PopupSpec pops) {
        // pops must be non-null, because its cache key and showDelay are read.
        LogFacade.logLong("Pops2", tag, Log.INFO, subTag + "[" + pops.getCacheKey() + "],global:" + pops.showDelay + ",Time Cost:" + "\n"
                + "all:" + getTotalCost() + ",request:" + getStageCost("request") +
                ",download:" + getStageCost("download") + ",show:" + getStageCost("show"));
    }

    //记录单阶段的时间消耗
    public static class StageTiming {
        public long startTime;
        public long endTime;
        public long cost;

        public StageTiming(long startTime) {
            this.startTime = startTime;
        }

        public long getCost() {
            // endTime stays 0 until stopStage sets it; cost is recomputed on every call.
            if (endTime <= 0) {
                cost = 0;
            } else {
                cost = endTime - startTime;
            }
            return cost;
        }
    }
}
