package com.taobao.android.ucp.track;

/**
 * The outcome of one traced step of a plan's run: it passed, warned, stopped the run, or failed.
 * value() is the number a log entry keeps.
 */
public enum TrackerCode {
    PASS(0),
    WARNING(1),
    INTERRUPT(2),
    ERROR(3);

    private final int value;

    TrackerCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
