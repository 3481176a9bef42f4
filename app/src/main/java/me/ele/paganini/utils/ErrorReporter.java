/*
 * Reports an exception under a string key with optional extra data through native methods. Two
 * static key sets sit beside them. They are plain HashSets with no synchronization, so concurrent
 * writers need outside locking.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorReporter {
    static {
        ReportUtil.addClassCallTime(-1400629856);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ErrorReporter.class);
    }

    private static Set<String> reportedKeys = new HashSet();
    private static Set<String> ignoredKeys = new HashSet();

    public static native void report(String key, Exception e, Map<String, Object> extras);

    public native static void reportOnce(String key, Exception e, Map<String, Object> extras);
}
