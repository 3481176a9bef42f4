package com.taobao.android.ultron.expr;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The last resolver: reads the key as a bean property of any object, through its getter
 * (getKey or isKey) or else its field. A missing property gives null.
 */
public class DefaultValueResolver implements ValueResolver {

    DefaultValueResolver() {}

    @Override
    public boolean canResolve(Object target, Class<?> type, String key) {
        return true;
    }

    @Override
    public Object resolve(Object target, Class<?> type, String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        String suffix = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        try {
            for (String name : new String[]{"get" + suffix, "is" + suffix}) {
                try {
                    Method method = type.getMethod(name);
                    return method.invoke(target);
                } catch (NoSuchMethodException ignored) {
                }
            }
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(key);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (NoSuchFieldException ignored) {
                }
            }
        } catch (Exception e) {
            UnifyLog.w(e.getMessage());
        }
        return null;
    }
}
