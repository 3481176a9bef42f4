/*
 * Records one named timing stage. start stores a start time; finish stores a finish time, a
 * duration that is never negative, and an optional error code; the getters read these back. Both
 * times pass through checkTimeMicros, which uses the current clock reading when the given value is
 * null or not positive. Call start before finish, because duration is taken from whatever
 * startTime holds at that moment: a stage finished without start keeps startTime 0 and gets its
 * whole finishTime as duration.
 */
package com.taobao.analysis.v3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * A {@link FalcoStage} implementation.
 *
 */

public class FalcoStageImpl implements FalcoStage {

    // Hot-patch dispatcher; a method it supports is forwarded to it.
    private static transient IpChange $ipChange;

    /**
     * These are the values for the constructor's type argument.
     */
    static final int TYPE_STANDARD = 0;
    static final int TYPE_CUSTOM = 1;

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly.
     */
    String name;
    long startTime;
    long finishTime;
    long duration;
    String errorCode;

    private int type;

    FalcoStageImpl(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public void start(Long startTimeMicros) {
        if (AndroidInstantRuntime.support($ipChange, "152019")) {
            $ipChange.ipc$dispatch("152019", new Object[]{this, startTimeMicros});
        } else {
            startTime = checkTimeMicros(startTimeMicros);
        }
    }

    @Override
    public void finish(Long finishTimeMicros) {
        if (AndroidInstantRuntime.support($ipChange, "152003")) {
            $ipChange.ipc$dispatch("152003", new Object[]{this, finishTimeMicros});
        } else {
            // This passes a null error code, so a plain finish also replaces any code left by an
            // earlier finish.
            finish(finishTimeMicros, null);
        }
    }

    @Override
    public void finish(Long finishTimeMicros, String errorCode) {
        if (AndroidInstantRuntime.support($ipChange, "152007")) {
            $ipChange.ipc$dispatch("152007", new Object[]{this, finishTimeMicros, errorCode});
        } else {
            finishTime = checkTimeMicros(finishTimeMicros);
            // A negative difference is clamped to zero: start 150 and finish 100 gives a duration
            // of 0, not -50.
            duration = finishTime - startTime > 0 ? finishTime - startTime : 0;
            this.errorCode = errorCode;
        }
    }

    @Override
    public String errorCode() {
        if (AndroidInstantRuntime.support($ipChange, "152000")) {
            return (String) $ipChange.ipc$dispatch("152000", new Object[]{this});
        } else {
            return errorCode;
        }
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "152012")) {
            return (String) $ipChange.ipc$dispatch("152012", new Object[]{this});
        } else {
            return name;
        }
    }

    private long checkTimeMicros(Long timeMicros) {
        if (AndroidInstantRuntime.support($ipChange, "151995")) {
            return (Long) $ipChange.ipc$dispatch("151995", new Object[]{this, timeMicros});
        } else {
            // A null, zero or negative input, such as -5, is replaced by nowMicros().
            return timeMicros != null && timeMicros > 0 ? timeMicros : nowMicros();
        }
    }

    private long nowMicros() {
        if (AndroidInstantRuntime.support($ipChange, "152015")) {
            return (Long) $ipChange.ipc$dispatch("152015", new Object[]{this});
        } else {
            return System.currentTimeMillis();
        }
    }
}
