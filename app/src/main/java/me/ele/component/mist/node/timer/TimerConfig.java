/*
 * Holds timer settings read from the JSON keys name, start, finish, gap and four enable flags.
 * Each setting has a plain getter and setter. TimerViewAddon builds instances through Gson and,
 * when the sync flag is set, calls shiftToNow before rendering, so start and finish can change
 * after parsing.
 */
package me.ele.component.mist.node.timer;

import com.google.gson.annotations.SerializedName;

public class TimerConfig {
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

    // moves start to the current time and shifts finish by the same offset
    public void shiftToNow(){
        long cur = System.currentTimeMillis();
        // For example, with start 1000, finish 5000 and a clock of 4000, deltaT is -3000, so start
        // becomes 4000 and finish becomes 8000, keeping the 4000 gap between them. A start in the
        // future gives a positive deltaT and pulls finish earlier.
        long deltaT = this.start - cur;
        this.start = cur;
        this.finish -= deltaT;
    }
}
