/*
 * Groups int status constants by leading digit: 1xxx, 2xxx and 5xxx hold several values each,
 * while 3001, 4001 and 6001 stand alone.
 */
package me.ele.paganini.collect.detect;

public class StatusCodes {
    /**
     * Offsets from 1000 here are 1, 2, 4, 8 and 16. The 2xxx group uses 1, 2 and 4, and the 5xxx
     * group uses 0, 1, 2, 4 and 8.
     */
    public static final int STATUS_INIT = 1001;
    public static final int STATUS_LOADING = 1002;
    public static final int STATUS_READY = 1004;
    public static final int STATUS_ACTIVE = 1008;
    public static final int STATUS_PAUSED = 1016;

    public static final int STATUS_RETRY = 2001;
    public static final int STATUS_TIMEOUT = 2002;
    public static final int STATUS_CANCELLED = 2004;

    public static final int STATUS_WAITING = 3001;
    public static final int STATUS_BLOCKED = 4001;

    public static final int STATUS_SKIPPED = 5000;
    public static final int STATUS_PARTIAL = 5001;
    public static final int STATUS_FULL = 5002;
    public static final int STATUS_DENIED = 5004;
    public static final int STATUS_FAILED = 5008;
    public static final int STATUS_UNKNOWN = 6001;
}
