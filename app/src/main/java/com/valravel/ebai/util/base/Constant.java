package com.valravel.ebai.util.base;

/**
 * Constants shared by the util classes.
 */
public final class Constant {

    /**
     * Time units that TimeUtils converts milliseconds into.
     */
    public enum TimeUnit {
        MSEC,
        SEC,
        MIN,
        HOUR,
        DAY
    }

    private Constant() {
    }
}
