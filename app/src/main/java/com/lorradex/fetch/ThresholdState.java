/*
 * Mutable per-ad threshold settings. update rewrites poll time, double-check flag and AB info
 * together, leaving priority and the checked mark untouched.
 */
package com.lorradex.fetch;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 989, 57})
public final class ThresholdState {
    public int pollTime;
    public int needDoubleCheck;
    public int abConfInfo;
    // Starts false and markChecked sets it; nothing in this class clears it.
    public boolean checked;
    public int priority;

    public ThresholdState(int pollTime, int needDoubleCheck, int abConfInfo) {
        this(pollTime, needDoubleCheck, abConfInfo, 0);
    }

    public ThresholdState(int pollTime, int needDoubleCheck, int abConfInfo, int priority) {
        this.pollTime = pollTime;
        this.needDoubleCheck = needDoubleCheck;
        this.abConfInfo = abConfInfo;
        this.priority = priority;
    }

    // Yields -1 poll time, -1 double-check, 0 AB info and priority 0, the same threshold values as
    // ThresholdResult.EMPTY.
    public static ThresholdState empty() {
        return withPriority(0);
    }

    public static ThresholdState withPriority(int priority) {
        return new ThresholdState(-1, -1, 0, priority);
    }

    public int getPollTime() {
        return pollTime;
    }

    public int getNeedDoubleCheck() {
        return needDoubleCheck;
    }

    public int getAbConfInfo() {
        return abConfInfo;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isChecked() {
        return checked;
    }

    // Priority is 0 unless given otherwise; this raises it to 1.
    public void markUrgent() {
        priority = 1;
    }

    public void markChecked() {
        checked = true;
    }

    public void update(int pollTime, int needDoubleCheck, int abConfInfo) {
        this.pollTime = pollTime;
        this.needDoubleCheck = needDoubleCheck;
        this.abConfInfo = abConfInfo;
    }
}
