/*
 * Measures wall-clock milliseconds for each named stage of a pop-up request and keeps one record
 * per stage name. A stage gets a cost only after startStage and then endStage are called for it; a
 * stage that has started but not ended reports 0. The total adds up only request, download and
 * show, so decode and queue are recorded and logged but never counted in it. Both log methods
 * build a text summary of the costs and pass it to LogUtil2.
 */
package me.ele.component.pops2.request;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.log.LogUtil2;

/**
 * Records the start and end time of each request stage.
 */
public class StageTimer {

    public static final String STAGE_ALL = "all";
    public static final String STAGE_REQUEST = "request";
    public static final String STAGE_DOWNLOAD = "download";
    public static final String STAGE_SHOW = "show";

    /**
     * These stages are left out of the STAGE_ALL sum.
     */
    public static final String STAGE_DECODE = "decode";
    public static final String STAGE_QUEUE = "queue";

    /**
     * Insertion order decides the order of the logStages output. Restarting a stage replaces its
     * record but keeps the stage's original position.
     */
    private LinkedHashMap<String, StageRecord> stages = new LinkedHashMap<>();

    public static class StageRecord {
        public long startTime;
        public long endTime;
        public long cost;

        public StageRecord(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Recomputed on each call, e.g. start 1000 and end 1250 give 250.
         */
        public long getCost() {
            if (endTime <= 0) {
                cost = 0;
                return cost;
            }
            cost = endTime - startTime;
            return cost;
        }

    }

    public void startStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return;
        }

        StageRecord record = new StageRecord(System.currentTimeMillis());
        // A repeated start discards any earlier end time for the stage, so its cost reads 0 again
        // until it ends.
        stages.put(stage, record);
    }

    public long endStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return 0;
        }
        // A stage that never started gets no record. A second end overwrites endTime, so the cost
        // runs to the latest end.
        if (stages.containsKey(stage)) {
            StageRecord record = stages.get(stage);
            record.endTime = System.currentTimeMillis();
            return record.getCost();
        }
        return 0;
    }

    public long getStageCost(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return 0;
        }
        // E.g. request 120, download 300 and an unfinished show sum to 420.
        if (STAGE_ALL.equals(stage)) {
            return getStageCost(StageTimer.STAGE_REQUEST) +
                    getStageCost(StageTimer.STAGE_DOWNLOAD) +
                    getStageCost(StageTimer.STAGE_SHOW);
        }

        if (stages.containsKey(stage)) {
            return stages.get(stage).getCost();
        }
        return 0;
    }

    public long getTotalCost() {
        return getStageCost(STAGE_ALL);
    }


    public void logStages(String module, String tag) {
        Iterator it = stages.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        sb.append("timeCostByStage");
        while (it.hasNext()) {
            Map.Entry<String, StageRecord> entry = (Map.Entry<String, StageRecord>) it.next();
            String key = entry.getKey();
            StageRecord record = entry.getValue();
            // Each stage is written as name:cost plus a newline, in insertion order.
            sb.append(key).append(":").append(record.getCost()).append("\n");
        }
        LogUtil2.log(module, tag, Log.INFO, sb.toString());
    }

    public void logPopCost(String tag, String marker, PopsDialogItem item) {
        LogUtil2.log("Pops2", tag, Log.INFO, marker + "[" + item.getKey() + "]"
                + ",global:" + item.priority
                + ",Time Cost:\nall:" + getTotalCost()
                + ",request:" + getStageCost(StageTimer.STAGE_REQUEST)
                + ",download:" + getStageCost(StageTimer.STAGE_DOWNLOAD)
                + ",show:" + getStageCost(StageTimer.STAGE_SHOW));
    }

}
