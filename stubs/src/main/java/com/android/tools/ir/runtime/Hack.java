/* Stand-in for the instant-run runtime's reflection helper: reaches the framework's ActivityThread and
 * the LoadedApk of a package. */
package com.android.tools.ir.runtime;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.Map;

public class Hack {
    /** The process's ActivityThread, or null when it can't be reached. */
    public static Object getActivityThread() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The LoadedApk that the ActivityThread keeps for the package, or null. */
    public static Object getLoadedApk(Object activityThread, String packageName) {
        if (activityThread == null) {
            return null;
        }
        try {
            Field f = activityThread.getClass().getDeclaredField("mPackages");
            f.setAccessible(true);
            Object ref = ((Map<?, ?>) f.get(activityThread)).get(packageName);
            return ref instanceof Reference ? ((Reference<?>) ref).get() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
