// Stand-in for the maker's reflection helper (com.taobao.atools.StaticHook), which looks up hidden framework members
// past the platform's restrictions. Here the lookup is plain reflection over the class and its superclasses.
package com.taobao.atools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StaticHook {

    /** The field of that name declared by the class or a superclass, or null when there is none. */
    public static Field getInstanceField(Class<?> clazz, String name) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException | SecurityException | LinkageError e) {
                // look further up
            }
        }
        return null;
    }

    /** The method of that name and those parameters declared by the class or a superclass, or null. */
    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException | SecurityException | LinkageError e) {
                // look further up
            }
        }
        return null;
    }
}
