/*
 * Reads and writes fields and invokes methods by name on a class given either as a Class or as a
 * fully qualified name. The String overloads resolve the class with Class.forName and delegate to
 * the Class overloads. The Safe variants call the throwing ones, print any exception and then
 * return null or do nothing. Lookups use getDeclaredField and getDeclaredMethod, so only members
 * declared on that exact class are found, not inherited ones; setAccessible lets private members
 * be used, and obj or target may be null for static members.
 */
package me.ele.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil2 {

    /**
     * className 完整路径类名，比如 java.lang.String
     * fieldName 属性名，非null
     */
    public static Object getFieldValue(String className, Object obj, String fieldName) throws Exception {
        Object result = null;
        try {
            Class<?> cls = Class.forName(className);
            result = getFieldValue(cls, obj, fieldName);
        } catch (ClassNotFoundException e) {
            throw e;
        }
        return result;
    }

    /**
     * 获取字段值
     */
    public static Object getFieldValue(Class<?> clazz, Object obj, String fieldName) throws Exception {
        Object result = null;
        Field field;
        try {
            // A field declared only in a superclass is not found here and raises
            // NoSuchFieldException.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(obj);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * 获取字段值，不会抛出异常
     */
    public static Object getFieldValueSafe(String className, Object obj, String fieldName) {
        // Null is returned when the class is missing, when lookup or access fails, and when the
        // field simply holds null, so callers cannot tell these cases apart.
        Object result = null;
        try {
            Class<?> cls = Class.forName(className);
            result = getFieldValueSafe(cls, obj, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取字段值
     */
    public static Object getFieldValueSafe(Class<?> clazz, Object obj, String fieldName) {
        Object result = null;
        try {
            result = getFieldValue(clazz, obj, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * className 完整路径类名，比如 java.lang.String
     * fieldName 属性名，非null
     * value 要设置的值，可空
     */
    public static void setFieldValue(String className, Object target, String fieldName, Object value) throws Exception {
        try {
            Class<?> cls = Class.forName(className);
            setFieldValue(cls, target, fieldName, value);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 设置字段值
     */
    public static void setFieldValue(Class<?> clazz, Object target, String fieldName, Object value) throws Exception {
        Field field;
        try {
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Setting a primitive field to null, or to a value of the wrong type, raises
            // IllegalArgumentException, which is rethrown.
            field.set(target, value);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * className 完整路径类名，比如 java.lang.String
     * fieldName 属性名，非null 
     * value 要设置的值，可空
     */
    public static void setFieldValueSafe(String className, Object target, String fieldName, Object value) {
        try {
            Class<?> cls = Class.forName(className);
            setFieldValueSafe(cls, target, fieldName, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字段值
     */
    public static void setFieldValueSafe(Class<?> clazz, Object target, String fieldName, Object value) {
        try {
            setFieldValue(clazz, target, fieldName, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射，调用方法
     */
    public static Object invokeMethod(String className, Object obj, String methodName, Object... args) throws Exception {
        Object result;
        try {
            Class<?> cls = Class.forName(className);
            result = invokeMethod(cls, obj, methodName, args);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * 通过反射，调用方法
     */
    public static Object invokeMethod(Class<?> clazz, Object obj, String methodName, Object... args) throws Exception {
        Object result = null;
        Method method;

        // 获取类型
        Class[] argsClass = null;
        // Parameter types come from the runtime classes of the arguments. Passing 5 for a method
        // foo(int) looks up foo(Integer) and fails with NoSuchMethodException, a null element
        // throws NullPointerException, and a subclass argument does not match a supertype
        // parameter. Use the argsClass overload in those cases.
        if (null != args) {
            argsClass = new Class[args.length];
            for (int i = 0, j = args.length; i < j; i++) {
                argsClass[i] = args[i].getClass();
            }
        }
        method = clazz.getDeclaredMethod(methodName, argsClass);
        method.setAccessible(true);
        result = method.invoke(obj, args);

        return result;
    }

    /**
     * 通过反射，调用方法
     * argsClass 可空，表示 类的方法无参，空，为null 
     */
    public static Object invokeMethod(String className, Object obj, String methodName, Class[] argsClass, Object... args) throws Exception {
        Object result;
        try {
            Class<?> cls = Class.forName(className);
            result = invokeMethod(cls, obj, methodName, argsClass, args);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * 通过反射，调用方法
     * argsClass 可空，表示 类的方法无参，空，为null
     */
    public static Object invokeMethod(Class<?> clazz, Object obj, String methodName, Class[] argsClass, Object... args) throws Exception {
        Object result = null;
        Method method;

        // A null or empty argsClass selects the no-argument method. An exception thrown inside the
        // invoked method reaches the caller wrapped in InvocationTargetException.
        method = clazz.getDeclaredMethod(methodName, argsClass);
        method.setAccessible(true);
        result = method.invoke(obj, args);

        return result;
    }

    /**
     * 通过反射，调用方法
     * argsClass 可空，表示 类的方法无参，空，为null 
     */
    public static Object invokeMethodSafe(String className, Object obj, String methodName, Class[] argsClass, Object... args) {
        Object result = null;
        try {
            Class<?> cls = Class.forName(className);
            result = invokeMethodSafe(cls, obj, methodName, argsClass, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过反射，调用方法
     * argsClass 可空，表示 类的方法无参，空，为null
     */
    public static Object invokeMethodSafe(Class<?> clazz, Object obj, String methodName, Class[] argsClass, Object... args) {
        Object result = null;
        try {
            // The result is null after any failure and also for a void method or one that returns
            // null.
            result = invokeMethod(clazz, obj, methodName, argsClass, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
