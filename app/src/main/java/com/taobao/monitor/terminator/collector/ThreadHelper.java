package com.taobao.monitor.terminator.collector;

import java.util.Map;

/**
 * Describes the live threads of this process as text, for the thread collector.
 */
public class ThreadHelper {

    /**
     * One line per live thread, "name state", followed by its stack frames, each indented by a tab.
     */
    public static String getThreads2String() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            builder.append(thread.getName()).append(' ').append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                builder.append('\t').append(element).append('\n');
            }
        }
        return builder.toString();
    }
}
