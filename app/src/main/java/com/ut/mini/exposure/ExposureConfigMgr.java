package com.ut.mini.exposure;

/**
 * Thresholds of automatic exposure: the visible share of a view's area that counts as shown, and
 * how long (ms) it must stay shown to be logged.
 */
public class ExposureConfigMgr {

    public static volatile double dimThreshold = 0.5d;
    public static volatile long timeThreshold = 500L;
    /** Whether exposure is tracked automatically on the pages that ask for it. */
    public static volatile boolean trackerExposureOpen = true;

    /**
     * Called as each exposure layout is made. No config source sets other thresholds in this
     * program, so the defaults above stay.
     */
    public static void updateExposureConfig() {
    }
}
