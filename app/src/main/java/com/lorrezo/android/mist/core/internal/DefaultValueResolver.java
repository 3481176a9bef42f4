package com.lorrezo.android.mist.core.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The last resolver: reads a bean property by reflection, through its getter (getName or isName)
 * or else its field. A missing property gives null.
 */
public class DefaultValueResolver implements ValueResolver {

    DefaultValueResolver() {}

    @Override
    public boolean canResolve(Object target, Class<?> clazz, String name) {
        return true;
    }

    @Override
    public Object resolve(Object target, Class<?> clazz, String name) {
        if (target == null || name == null || name.isEmpty()) {
            return null;
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + suffix, "is" + suffix}) {
            try {
                Method method = clazz.getMethod(getter);
                return method.invoke(target);
            } catch (Exception ignored) {
                // try the next form
            }
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
