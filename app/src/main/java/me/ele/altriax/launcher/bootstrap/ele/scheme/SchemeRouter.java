package me.ele.altriax.launcher.bootstrap.ele.scheme;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads and initializes the target activity class of a deep link ahead of its start, once per
 * class name.
 */
public class SchemeRouter {

    private static final String TAG = "SchemeRouter";

    private static final SchemeRouter INSTANCE = new SchemeRouter();

    private final Set<String> preloaded = Collections.synchronizedSet(new HashSet<String>());

    public static SchemeRouter getInstance() {
        return INSTANCE;
    }

    public void preloadClass(String className) {
        if (className == null || !preloaded.add(className)) {
            return;
        }
        try {
            Class.forName(className, true, SchemeRouter.class.getClassLoader());
        } catch (Throwable e) {
            preloaded.remove(className);
            Log.w(TAG, "preload failed: " + className, e);
        }
    }
}
