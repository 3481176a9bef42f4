/*
 * Opens and closes two prefixed asynchronous trace sections, each with its own fixed cookie, so
 * every end call matches its begin. The second section has no public begin and opens only inside
 * beginInteractive.
 */
package me.ele.apm.trace2;

import me.ele.altriax.launcher.common.AltriaXTrace;

public class FirstScreenTrace {

    private static final String TRACE_PREFIX = "AltriaXNext-";

    private static final String INTERACTIVE_SECTION = TRACE_PREFIX + "首屏可交互";
    private static final int INTERACTIVE_COOKIE = 23331;

    private static final String VISIBLE_SECTION = TRACE_PREFIX + "首屏可见";
    private static final int VISIBLE_COOKIE = 23332;

    public static void beginInteractive() {
        AltriaXTrace.beginAsyncSection(INTERACTIVE_SECTION, INTERACTIVE_COOKIE);
        // Both sections start together here, so endVisible and endInteractive each close a span
        // measured from this one start.
        beginVisible();
    }

    public static void endInteractive() {
        AltriaXTrace.endAsyncSection(INTERACTIVE_SECTION, INTERACTIVE_COOKIE);
    }

    private static void beginVisible() {
        AltriaXTrace.beginAsyncSection(VISIBLE_SECTION, VISIBLE_COOKIE);
    }

    public static void endVisible() {
        AltriaXTrace.endAsyncSection(VISIBLE_SECTION, VISIBLE_COOKIE);
    }

    public static String getTracePrefix() {
        return TRACE_PREFIX;
    }
}
