/*
 * Measures wall-clock time for named stages of the popup flow. start stores a start time under a
 * name, stop stamps the end and returns the cost, and the cost queries and log methods read back
 * what was recorded. The name all means the sum of the request, download and show stages only.
 */
package me.ele.component.pops2.popshow;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.component.pops2.core.PopupItem;
import me.ele.log.LogFacade;

public class StageTimer {
    private static transient IpChange $ipChange;

    public static final String STAGE_ALL = "all";
    public static final String STAGE_DECODE = "decode";
    public static final String STAGE_DOWNLOAD = "download";
    public static final String STAGE_QUEUE = "queue";
    public static final String STAGE_REQUEST = "request";
    public static final String STAGE_SHOW = "show";
    /**
     * The order is the order in which names were first added, and logStages prints in that order;
     * restarting a name does not move it.
     */
    private LinkedHashMap<String, Stage2> stages = new LinkedHashMap<>();

    /**
     * Times are milliseconds from currentTimeMillis; an endTime of 0 means the stage was started
     * but never stopped.
     */
    public static class Stage2 {
        private static transient IpChange $ipChange;
        public long cost;
        public long endTime;
        public long startTime;

        public Stage2(long j) {
            this.startTime = j;
        }

        /**
         * Recomputes cost on every call: a start of 1000 and an end of 1250 give 250, and a stage
         * that was never stopped gives 0.
         */
        public long getCost() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37100")) {
                return ((Long) ipChange.ipc$dispatch("37100", new Object[]{this})).longValue();
            }
            long j = this.endTime;
            if (j <= 0) {
                this.cost = 0;
            } else {
                this.cost = j - this.startTime;
            }
            return this.cost;
        }
    }

    /**
     * Empty or null names are ignored; starting a name again replaces its entry and drops the
     * earlier times.
     */
    public void start(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37154")) {
            ipChange.ipc$dispatch("37154", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            this.stages.put(str, new Stage2(System.currentTimeMillis()));
        }
    }

    /**
     * An empty or unknown name returns 0 and creates no entry; stopping the same stage twice moves
     * its end time forward.
     */
    public long stop(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37147")) {
            return ((Long) ipChange.ipc$dispatch("37147", new Object[]{this, str})).longValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            if (this.stages.containsKey(str)) {
                Stage2 stage2 = this.stages.get(str);
                stage2.endTime = System.currentTimeMillis();
                return stage2.getCost();
            }
            return 0;
        }
    }

    /**
     * For all, request 300, a download that was never stopped and show 120 give 420; decode and
     * queue are not counted.
     */
    public long stageCost(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37122")) {
            return ((Long) ipChange.ipc$dispatch("37122", new Object[]{this, str})).longValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            if ("all".equals(str)) {
                return stageCost(STAGE_REQUEST) + stageCost(STAGE_DOWNLOAD) + stageCost(STAGE_SHOW);
            }
            if (!this.stages.containsKey(str)) {
                return 0;
            }
            return this.stages.get(str).getCost();
        }
    }

    public long totalCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37116")) {
            return ((Long) ipChange.ipc$dispatch("37116", new Object[]{this})).longValue();
        }
        return stageCost("all");
    }

    /**
     * Each entry is appended as name:cost and a newline, with the first one written directly after
     * the timeCostByStage prefix; str and str2 go to LogFacade as its first two arguments.
     */
    public void logStages(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37138")) {
            ipChange.ipc$dispatch("37138", new Object[]{this, str, str2});
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Stage2>> it = this.stages.entrySet().iterator();
        sb.append("timeCostByStage");
        while (it.hasNext()) {
            Map.Entry<String, Stage2> next = it.next();
            String key = next.getKey();
            Stage2 value = next.getValue();
            sb.append(key);
            sb.append(":");
            sb.append(value.getCost());
            sb.append("\n");
        }
        LogFacade.logMessage(str, str2, 4, sb.toString());
    }

    /**
     * str becomes the log tag and str2 the line's prefix; the line carries the item's cache key
     * and priority, the total and each of the three summed stages.
     */
    public void logSummary(String str, String str2, PopupItem popupItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37126")) {
            ipChange.ipc$dispatch("37126", new Object[]{this, str, str2, popupItem});
            return;
        }
        LogFacade.logMessage("Pops2", str, 4, str2 + "[" + popupItem.getCacheKey() + "],global:" + popupItem.priority + ",Time Cost:\nall:" + totalCost() + ",request:" + stageCost(STAGE_REQUEST) + ",download:" + stageCost(STAGE_DOWNLOAD) + ",show:" + stageCost(STAGE_SHOW));
    }
}
