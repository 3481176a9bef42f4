/*
 * Caches whether the app was built debuggable, read once from the ApplicationInfo flags in init;
 * isDebuggable returns false until init succeeds.
 */
package me.ele.base.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * app是否是debug模式以此flag为判断
 */
public class DebugFlags {

    /**
     * @return app是否是debug模式
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    private static boolean debuggable;


    /**
     * 从ApplicationInfo读取debuggable标志
     */
    public static void init(Application app) {
        try {
            // An exception leaves the flag unchanged.
            debuggable = (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
    }

}
