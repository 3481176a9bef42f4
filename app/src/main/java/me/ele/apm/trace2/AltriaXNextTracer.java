/*
 * Opens and closes two async trace sections for first-screen milestones, interactive and visible,
 * each with a fixed name built from a shared prefix and a fixed id. Beginning the interactive
 * section also begins the visible one, but each is ended by its own method, so both end calls are
 * needed.
 */
package me.ele.apm.trace2;

import me.ele.altriax.launcher.common.AltriaXTrace;

public class AltriaXNextTracer {

    private static final String TRACE_NAME_PREFIX = "AltriaXNext-";

    private static final String INTERACTIVE_SECTION_NAME = TRACE_NAME_PREFIX + "首屏可交互";
    private static final int INTERACTIVE_SECTION_ID = 23331;
    /**
     * Each end call must use the same name and id pair as its begin call, or the section stays
     * open.
     */
    private static final String VISIBLE_SECTION_NAME = TRACE_NAME_PREFIX + "首屏可见";
    private static final int VISIBLE_SECTION_ID = 23332;

    public static void beginInteractiveSection() {
        AltriaXTrace.beginAsyncSection(INTERACTIVE_SECTION_NAME, INTERACTIVE_SECTION_ID);
        beginVisibleSection();
    }

    public static void endInteractiveSection() {
        AltriaXTrace.endAsyncSection(INTERACTIVE_SECTION_NAME, INTERACTIVE_SECTION_ID);
    }

    private static void beginVisibleSection() {
        AltriaXTrace.beginAsyncSection(VISIBLE_SECTION_NAME, VISIBLE_SECTION_ID);
    }

    public static void endVisibleSection() {
        AltriaXTrace.endAsyncSection(VISIBLE_SECTION_NAME, VISIBLE_SECTION_ID);
    }

    public static String getTracePrefix() {
        return TRACE_NAME_PREFIX;
    }
}
