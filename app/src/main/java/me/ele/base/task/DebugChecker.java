/*
 * Caches whether the application's manifest flags mark it debuggable. The value stays false until
 * initDebuggable succeeds.
 */
package me.ele.base.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class DebugChecker {

    private static boolean debuggable;

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void initDebuggable(Application application) {
        try {
            debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // ignore
        }
    }
}
