/*
 * Holds one timer's settings as Gson parses them from snake_case JSON keys. These are a name,
 * start and finish times in the same milliseconds as System.currentTimeMillis, a step gap, flags
 * for which events are enabled, and whether to re-base the timer on the current clock.
 */
package me.ele.component.mist.node.timer;

import com.google.gson.annotations.SerializedName;

public class TimerData {

    @SerializedName("name")
    private String name;
    @SerializedName("start")
    private long start;
    @SerializedName("finish")
    private long finish;
    @SerializedName("gap")
    private long gap;
    @SerializedName("start_enable")
    private boolean startEnable;
    @SerializedName("finish_enable")
    private boolean finishEnable;
    @SerializedName("step_enable")
    private boolean stepEnable;
    @SerializedName("sync_enable")
    private boolean syncEnable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public long getGap() {
        return gap;
    }

    public void setGap(long gap) {
        this.gap = gap;
    }

    public boolean isStartEnable() {
        return startEnable;
    }

    public void setStartEnable(boolean startEnable) {
        this.startEnable = startEnable;
    }

    public boolean isFinishEnable() {
        return finishEnable;
    }

    public void setFinishEnable(boolean finishEnable) {
        this.finishEnable = finishEnable;
    }

    public boolean isStepEnable() {
        return stepEnable;
    }

    public void setStepEnable(boolean stepEnable) {
        this.stepEnable = stepEnable;
    }

    public boolean isSyncEnable() {
        return syncEnable;
    }

    public void setSyncEnable(boolean syncEnable) {
        this.syncEnable = syncEnable;
    }

    /**
     * Moves start to now and finish by the same amount, keeping the duration. For example,
     * now=10,000, start=15,000 and finish=75,000 give diff 5,000, so start becomes 10,000 and
     * finish 70,000, still 60,000 apart. A start in the past gives a negative diff and pushes
     * finish later.
     */
    public void shiftToNow() {
        long now = System.currentTimeMillis();
        long diff = start - now;

        this.start = now;
        this.finish -= diff;
    }
}
