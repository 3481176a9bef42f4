/*
 * Holds a primitive-to-wrapper class map filled once by the static initializer, an empty Class
 * array, a String-to-Method map and a dp-to-pixel conversion.
 */
package com.lorradex.handler;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@VersionInfo(
    value = {0, 1, 660, 517}
)
public class ReflectUtils2 {
    public static final Class<?>[] EMPTY_CLASSES = new Class[0];
    // Keys are primitive Class objects such as Integer.TYPE, and values are their wrapper classes.
    // The static block below enters all nine, including void.
    public static final HashMap<Class<?>, Class<?>> primitiveToWrapper = new HashMap();
    // Patch hook set by the instant-run runtime, which looks it up by name.
    private static transient IpChange $ipChange;
    public static Map<String, Method> methodCache = new HashMap();

    static {
        primitiveToWrapper.put(Boolean.TYPE, Boolean.class);
        primitiveToWrapper.put(Byte.TYPE, Byte.class);
        primitiveToWrapper.put(Character.TYPE, Character.class);
        primitiveToWrapper.put(Short.TYPE, Short.class);
        primitiveToWrapper.put(Integer.TYPE, Integer.class);
        primitiveToWrapper.put(Long.TYPE, Long.class);
        primitiveToWrapper.put(Double.TYPE, Double.class);
        primitiveToWrapper.put(Float.TYPE, Float.class);
        primitiveToWrapper.put(Void.TYPE, Void.class);
    }

    public static int dpToPx(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200705")) {
            return ((Number) ipChange.ipc$dispatch("200705", new Object[]{context, new Float(dp)})).intValue();
        }
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28. For negative dp the cast truncates toward zero, so
        // -10 dp gives -27.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }
}
