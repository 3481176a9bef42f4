/*
 * Measures a playback's active time from begin, pause, resume and stop calls, each given a
 * timestamp by the caller. A finished pause is kept as a range in intervals, and an open pause is
 * kept in segmentStart. remainingTime subtracts the pauses from the span that ends at the pause,
 * the stop or a given end time. Calls made before begin do nothing, because state stays
 * STATE_UNSET. A zero in segmentStart or stopTime means there is no open pause or no stop.
 */
package com.lorradex.usage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(version = {0, 1, 88, 21})
public class PlaybackTimer {
    private static transient IpChange $ipChange;
    public static int STATE_NONE = 0;
    public static int STATE_PAUSED = 2;
    public static int STATE_RUNNING = 1;
    public static int STATE_STOPPED = 3;
    public static int STATE_UNSET = -1;
    public long segmentStart = 0;
    public long startTime = 0;
    public int state = STATE_UNSET;
    public long stopTime = 0;
    public final List<LongRange> intervals = new ArrayList<>();

    public void begin(long j) {
        // When the runtime reports a replacement for this method id, the call goes to $ipChange
        // and the body below is skipped; each method here follows this pattern.
        if (AndroidInstantRuntime.support($ipChange, "226466")) {
            $ipChange.ipc$dispatch("226466", new Object[]{this, new Long(j)});
            return;
        }
        // begin sets state to STATE_NONE rather than STATE_RUNNING, and pause still accepts that
        // state.
        this.state = STATE_NONE;
        this.startTime = j;
    }

    public void stop(long j) {
        if (AndroidInstantRuntime.support($ipChange, "226457")) {
            $ipChange.ipc$dispatch("226457", new Object[]{this, new Long(j)});
        } else if (this.state != STATE_UNSET && this.state != STATE_STOPPED) {
            this.state = STATE_STOPPED;
            this.stopTime = j;
        }
    }

    public void pause(long j) {
        if (AndroidInstantRuntime.support($ipChange, "226461")) {
            $ipChange.ipc$dispatch("226461", new Object[]{this, new Long(j)});
        } else if (this.state != STATE_UNSET && this.state != STATE_PAUSED && this.state != STATE_STOPPED) {
            this.state = STATE_PAUSED;
            this.segmentStart = j;
        }
    }

    public void resume(long j) {
        if (AndroidInstantRuntime.support($ipChange, "226450")) {
            $ipChange.ipc$dispatch("226450", new Object[]{this, new Long(j)});
        } else if (this.state != STATE_UNSET && this.state == STATE_PAUSED) {
            this.state = STATE_RUNNING;
            // The finished pause is stored as the range from the pause time to j.
            this.intervals.add(new LongRange(this.segmentStart, j));
            // Resetting to zero tells remainingTime that no pause is open.
            this.segmentStart = 0;
        }
    }

    // Active time from the later of startTime and j up to the pause, stop or given end time,
    // minus recorded pauses that end after j.
    public long remainingTime(long j, long j2) {
        long j3 = 0;
        if (AndroidInstantRuntime.support($ipChange, "226470")) {
            return ((Long) $ipChange.ipc$dispatch("226470", new Object[]{this, new Long(j), new Long(j2)})).longValue();
        }
        if (this.stopTime != 0 && j > this.stopTime) {
            return 0;
        }
        int i = 0;
        for (LongRange longRange : this.intervals) {
            // Pauses that end at or before j are skipped, and a pause that spans j counts only its
            // part after j; for example, with pauses [10,20] and [30,40] and j=15, i is 5+10=15.
            if (longRange.getEnd() > j) {
                i = (int) (((long) i) + (j < longRange.getStart() ? longRange.getEnd() - longRange.getStart() : longRange.getEnd() - j));
            }
        }
        // With startTime 0, j=15, j2=100, no open pause or stop and i=15, the result is
        // (100-15)-15=70.
        if (this.startTime < j) {
            if (this.segmentStart != 0) {
                if (this.segmentStart <= j) {
                    return 0;
                }
                return (this.segmentStart - j) - ((long) i);
            } else if (this.stopTime != 0) {
                return (this.stopTime - j) - ((long) i);
            } else {
                return (j2 - j) - ((long) i);
            }
        } else if (this.segmentStart != 0) {
            if (this.segmentStart > this.startTime) {
                return (this.segmentStart - this.startTime) - ((long) i);
            }
            return 0;
        } else if (this.stopTime != 0) {
            return (this.stopTime - this.startTime) - ((long) i);
        } else {
            j3 = j2 - this.startTime;
            return j3 - ((long) i);
        }
    }

    public int getState() {
        return AndroidInstantRuntime.support($ipChange, "226479") ? ((Integer) $ipChange.ipc$dispatch("226479", new Object[]{this})).intValue() : this.state;
    }
}
