// Stand-in for the split-install framework's reflection helper (com.alibaba.android.split.core.internal.InternalHacker):
// reaches the platform's hidden ActivityThread by reflection, as the framework does.
package com.alibaba.android.split.core.internal;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InternalHacker {
    private static Class<?> activityThreadClass() throws ClassNotFoundException {
        return Class.forName("android.app.ActivityThread");
    }

    /** The process's ActivityThread. */
    public static Object getActivityThread(Context context) throws Exception {
        Method current = activityThreadClass().getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        return current.invoke(null);
    }

    /** ActivityThread's Instrumentation field, made accessible. */
    public static Field getInstrumentationField() throws Exception {
        Field field = activityThreadClass().getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return field;
    }
}
