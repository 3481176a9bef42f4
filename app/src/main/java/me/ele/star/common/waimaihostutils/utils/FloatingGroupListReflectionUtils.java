/*
 * Reflection helpers that read, write or call members declared directly on a given class, private
 * ones included. Each helper catches every failure and only prints its stack trace.
 */
package me.ele.star.common.waimaihostutils.utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatingGroupListReflectionUtils {
    public FloatingGroupListReflectionUtils() {
        InstantFixClassMap.get(14134, 70063);
    }

    public static final String TAG = FloatingGroupListReflectionUtils.class.getName();

    /**
     * getDeclaredField finds only fields declared on clazz itself, not inherited ones, so pass the
     * declaring class. Any failure, such as a missing field or a wrong target, prints and returns
     * null, which cannot be told apart from a field that holds null.
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object target) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14134, 70064);
        if (incrementalChange != null) {
            return incrementalChange._access$dispatch(70064, clazz, fieldName, target);
        } else {
            Object obj = null;
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                obj = field.get(target);
                return obj;
            } catch (Exception e) {
                e.printStackTrace();
                return obj;
            }
        }
    }

    /**
     * Failures print and are otherwise ignored, so the caller gets no sign that the write did not
     * happen.
     */
    public static void setFieldValue(Class<?> clazz, String fieldName, Object target, Object value) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14134, 70065);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70065, clazz, fieldName, target, value);
            return;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * methodParamTypes must match the declared parameter types exactly. A void method, a method
     * returning null and a failure all give null. An exception thrown inside the invoked method
     * arrives wrapped in InvocationTargetException and is swallowed here too.
     */
    public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] methodParamTypes, Object target, Object... objects) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14134, 70066);
        if (incrementalChange != null) {
            return incrementalChange._access$dispatch(70066, clazz, methodName, methodParamTypes, target, objects);
        }
        Object obj = null;
        try {
            Method method = clazz.getDeclaredMethod(methodName, methodParamTypes);
            method.setAccessible(true);
            obj = method.invoke(target, objects);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return obj;
        }
    }
}
