/*
 * Reflection helpers that read and write declared fields and call declared methods, including
 * private ones. The target class is given as a Class or as a fully qualified name. String
 * overloads resolve the name with Class.forName and delegate to the Class overloads. NoException
 * variants print the stack trace and return null instead of throwing. Only members declared
 * directly on the given class are found, not inherited ones. Method calls are routed through
 * PrivacyApi.invoke.
 */
package me.ele.im.limoo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 反射工具：读写字段、调用方法，包括私有成员。
 */
public class ReflectUtil {
    public static Object getField(String classPath, Object obj, String fieldName) throws Exception {
        Class clz = Class.forName(classPath);
        return getField(clz, obj, fieldName);
    }

    /**
     * With a null obj only a static field can be read; an instance field then throws
     * NullPointerException.
     */
    public static Object getField(Class cls, Object obj, String fieldName) throws Exception {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Null is returned both on failure and when the field holds null, so callers cannot tell these
     * apart.
     */
    public static Object getFieldNoException(String classPath, Object obj, String fieldName) {
        try {
            Class clz = Class.forName(classPath);
            return getFieldNoException(clz, obj, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getFieldNoException(Class cls, Object obj, String fieldName) {
        try {
            return getField(cls, obj, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setField(String classPath, Object obj, String fieldName, Object value) throws Exception {
        Class clz = Class.forName(classPath);
        setField(clz, obj, fieldName, value);
    }

    public static void setField(Class cls, Object obj, String fieldName, Object value) throws Exception {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * Only ClassNotFoundException is caught here; every other failure is caught by the Class
     * overload.
     */
    public static void setFieldNoException(String classPath, Object obj, String fieldName, Object value) {
        try {
            Class clz = (Class) Class.forName(classPath);
            setFieldNoException(clz, obj, fieldName, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setFieldNoException(Class cls, Object obj, String fieldName, Object value) {
        try {
            setField(cls, obj, fieldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object invoke(String classPath, Object obj, String methodName, Object... parameters) throws Exception {
        Class cls = (Class) Class.forName(classPath);
        return invoke(cls, obj, methodName, parameters);
    }

    /**
     * Each argument's runtime class becomes its parameter type. The method must declare exactly
     * those types: an int parameter is looked up as Integer, a supertype parameter by the
     * subclass. A null argument throws NullPointerException.
     */
    public static Object invoke(Class cls, Object obj, String methodName, Object... parameters) throws Exception {
        Class[] parameterTypes = null;
        // A null varargs array leaves parameterTypes null, which getDeclaredMethod treats as a
        // method with no parameters.
        if (parameters != null) {
            parameterTypes = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                parameterTypes[i] = (Class) parameters[i].getClass();
            }
        }
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return PrivacyApi.invoke(method, obj, parameters);
    }

    public static Object invoke(String classPath, Object obj, String methodName, Class[] parameterTypes, Object... parameters) throws Exception {
        Class cls = (Class) Class.forName(classPath);
        return invoke(cls, obj, methodName, parameterTypes, parameters);
    }

    /**
     * Explicit parameter types are needed for methods taking primitives, declared supertypes or
     * null arguments.
     */
    public static Object invoke(Class cls, Object obj, String methodName, Class[] parameterTypes, Object... parameters) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return PrivacyApi.invoke(method, obj, parameters);
    }

    /**
     * Class lookup failures are caught here, and reflection failures in the Class overload; both
     * yield null.
     */
    public static Object invokeNoException(String classPath, Object obj, String methodName, Class[] parameterTypes, Object... parameters) {
        try {
            Class cls = (Class) Class.forName(classPath);
            return invokeNoException(cls, obj, methodName, parameterTypes, parameters);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoException(Class cls, Object obj, String methodName, Class[] parameterTypes, Object... parameters) {
        try {
            return invoke(cls, obj, methodName, parameterTypes, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
