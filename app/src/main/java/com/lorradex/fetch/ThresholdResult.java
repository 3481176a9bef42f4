/*
 * Immutable threshold decision. of always marks the result to show, with the given poll time,
 * double-check flag and AB info, while empty returns one shared instance that does not.
 */
package com.lorradex.fetch;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 989, 23})
public final class ThresholdResult {
    public final boolean shouldShow;
    public final int pollTime;
    public final int needDoubleCheck;
    public final int abConfInfo;

    // Shared sentinel with shouldShow false, poll time and double-check -1, and AB info 0; because
    // the constructor is private, this is the only instance whose getShouldShow is false.
    public static final ThresholdResult EMPTY =
            new ThresholdResult(false, -1, -1, 0);

    private ThresholdResult(boolean shouldShow, int pollTime, int needDoubleCheck,
                            int abConfInfo) {
        this.shouldShow = shouldShow;
        this.pollTime = pollTime;
        this.needDoubleCheck = needDoubleCheck;
        this.abConfInfo = abConfInfo;
    }

    public static ThresholdResult empty() {
        return EMPTY;
    }

    public static ThresholdResult of(int pollTime, int needDoubleCheck, int abConfInfo) {
        return new ThresholdResult(true, pollTime, needDoubleCheck, abConfInfo);
    }

    public boolean getShouldShow() {
        return shouldShow;
    }

    public int getPollTime() {
        return pollTime;
    }

    public int getNeedDoubleCheck() {
        return needDoubleCheck;
    }
}
