/*
 * Reads, writes and invokes class members by reflection. Each member is looked up with
 * getDeclaredField or getDeclaredMethod on the given class, and setAccessible(true) is called so
 * private members work too. Each String overload resolves the name with Class.forName and
 * delegates to the Class overload, which does the work. The Safe variants print the stack trace
 * instead of throwing: getters and invokers return null, setters do nothing. A null from them can
 * therefore mean a failed lookup or a member that really yields null.
 */
package me.ele.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class ReflectHelper {

    public static Object getFieldValue(String className, Object object, String fieldName)
            throws Exception {
        Class clazz = Class.forName(className);
        return getFieldValue(clazz, object, fieldName);
    }

    public static Object getFieldValue(Class clazz, Object object, String fieldName)
            throws Exception {
        // getDeclaredField sees only fields declared on clazz itself, not inherited ones, so pass
        // the declaring class; for a static field object may be null.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public static Object getFieldValueSafe(String className, Object object, String fieldName) {
        try {
            // Only ClassNotFoundException needs catching here because the Class overload already
            // swallows every other Exception.
            return getFieldValueSafe(Class.forName(className), object, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getFieldValueSafe(Class clazz, Object object, String fieldName) {
        try {
            return getFieldValue(clazz, object, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setFieldValue(String className, Object object, String fieldName,
            Object value) throws Exception {
        Class clazz = Class.forName(className);
        setFieldValue(clazz, object, fieldName, value);
    }

    public static void setFieldValue(Class clazz, Object object, String fieldName, Object value)
            throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(object, value);
    }

    public static void setFieldValueSafe(String className, Object object, String fieldName,
            Object value) {
        try {
            setFieldValueSafe(Class.forName(className), object, fieldName, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setFieldValueSafe(Class clazz, Object object, String fieldName,
            Object value) {
        try {
            setFieldValue(clazz, object, fieldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invokeMethod(String className, Object object, String methodName,
            Object... parameters) throws Exception {
        Class clazz = Class.forName(className);
        return invokeMethod(clazz, object, methodName, parameters);
    }

    public static Object invokeMethod(Class clazz, Object object, String methodName,
            Object... parameters) throws Exception {
        // Types come from the arguments' runtime classes, so an argument of 5 becomes
        // Integer.class and won't match a parameter declared as int, and a null argument throws
        // NullPointerException at getClass; the explicit-types overload covers both. A null
        // parameters array leaves types null, which getDeclaredMethod treats as no parameters.
        Class[] types = null;
        if (parameters != null) {
            types = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                types[i] = parameters[i].getClass();
            }
        }
        Method method = clazz.getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return PrivacyApi.invoke(method, object, parameters);
    }

    public static Object invokeMethod(String className, Object object, String methodName,
            Class[] types, Object... parameters) throws Exception {
        Class clazz = Class.forName(className);
        return invokeMethod(clazz, object, methodName, types, parameters);
    }

    public static Object invokeMethod(Class clazz, Object object, String methodName,
            Class[] types, Object... parameters) throws Exception {
        // types must match the declared parameter list exactly, including primitive classes such
        // as int.class, since getDeclaredMethod does no boxing or widening.
        Method method = clazz.getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return PrivacyApi.invoke(method, object, parameters);
    }

    public static Object invokeMethodSafe(String className, Object object, String methodName,
            Class[] types, Object... parameters) {
        try {
            return invokeMethodSafe(Class.forName(className), object, methodName, types, parameters);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeMethodSafe(Class clazz, Object object, String methodName,
            Class[] types, Object... parameters) {
        try {
            // Any Exception from lookup, access or the call itself ends here as a printed stack
            // trace and a null result; Errors still propagate.
            return invokeMethod(clazz, object, methodName, types, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
