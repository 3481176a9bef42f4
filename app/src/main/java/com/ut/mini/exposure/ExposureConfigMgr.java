package com.ut.mini.exposure;

/**
 * Thresholds of automatic exposure: the visible share of a view's area that counts as shown, and
 * how long (ms) it must stay shown to be logged.
 */
public class ExposureConfigMgr {

    public static volatile double dimThreshold = 0.5d;
    public static volatile long timeThreshold = 500L;

    /**
     * Called as each exposure layout is made. No config source sets other thresholds in this
     * program, so the defaults above stay.
     */
    public static void updateExposureConfig() {
    }
}
