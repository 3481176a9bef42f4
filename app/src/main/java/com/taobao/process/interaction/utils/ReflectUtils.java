/*
 * Calls methods and reads fields by reflection, including non-public ones. Every invokeMethod and
 * invokeStaticMethod overload resolves a Class, with Class.forName when given a name, and forwards
 * to the five-argument invokeMethod. That method gets its Method from getMethod, which memoizes
 * lookups in a shared static map, and passes it to PrivacyApi.invoke. findMethod is a separate
 * search over public methods by type-name strings.
 */
package com.taobao.process.interaction.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

public class ReflectUtils {
    /**
     * Shared by all threads; a ConcurrentHashMap lets them read and add entries without extra
     * locking.
     */
    private static final Map<String, Method> sMethods = new ConcurrentHashMap<String, Method>();

    public static Object getDefaultValue(Class<?> cls) {
        if (cls == boolean.class || cls == Boolean.class) {
            return false;
        } else if (cls == void.class) {
            return null;
        } else if (cls.isPrimitive() || Number.class.isAssignableFrom(cls)) { // boolean is a primitive
            return 0;
        }
        return null;
    }

    public static Object invokeMethod(Object object, String methodName) throws Exception {
        return invokeMethod(object.getClass(), object, methodName, null, null);
    }

    public static Object invokeMethod(String className, String methodName) throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, null, null);
    }

    public static Object invokeMethod(Class clazz, String methodName) throws Exception {
        return invokeMethod(clazz, null, methodName, null, null);
    }

    public static Object invokeMethod(Class clazz, String methodName, Class[] paramsClass, Object[] params) throws Exception {
        return invokeMethod(clazz, null, methodName, paramsClass, params);
    }

    public static Object invokeMethod(String className, Object target, String methodName, Class[] paramsClass, Object[] params)
            throws Exception {
        return invokeMethod(Class.forName(className), target, methodName, paramsClass, params);
    }

    public static Object invokeStaticMethod(Class clazz, String methodName, Class[] paramsClass, Object[] params) throws Exception {
        return invokeMethod(clazz, null, methodName, paramsClass, params);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] paramsClass, Object[] params)
            throws Exception {
        return invokeMethod(Class.forName(className), null, methodName, paramsClass, params);
    }

    /**
     * A null params sends no arguments beyond the target; otherwise the array supplies the
     * arguments.
     */
    public static Object invokeMethod(Class clazz, Object target, String methodName, Class[] paramsClass, Object[] params)
            throws Exception {
        Method m = getMethod(clazz, methodName, paramsClass);
        if (params == null) {
            return PrivacyApi.invoke(m, target);
        } else {
            return PrivacyApi.invoke(m, target, params);
        }
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class[] paramsClass) throws NoSuchMethodException {
        // For a class com.x.Foo and bar(int, String) the key is
        // com.x.Foo.bar(int,java.lang.String). A null or empty paramsClass gives com.x.Foo.bar,
        // and the trailing comma is cut before the closing parenthesis.
        String key = clazz.getName().concat(".").concat(methodName);
        if (paramsClass != null && paramsClass.length > 0) {
            key = key.concat("(");
            for (Class paramClass : paramsClass) {
                key = key.concat(paramClass.getName()).concat(",");
            }
            key = key.substring(0, key.length() - 1).concat(")");
        }
        Method m = null;
        try {
            if (sMethods.containsKey(key)) {
                m = sMethods.get(key);
            }
        } catch (Throwable e) {
        }
        if (m == null) {
            // getDeclaredMethod sees only methods declared on clazz itself, not inherited ones.
            // When nothing matches it throws NoSuchMethodException and nothing is cached.
            if (paramsClass == null) {
                m = clazz.getDeclaredMethod(methodName);
            } else {
                m = clazz.getDeclaredMethod(methodName, paramsClass);
            }
            // The cached Method keeps this accessible flag, so later calls can reach private
            // methods.
            m.setAccessible(true);
            sMethods.put(key, m);
        }
        return m;
    }

    /**
     * className is either a Class or any object whose String.valueOf is a class name; target is
     * null for a static field.
     */
    public static Object getField(Object className, String fieldName, Object target) throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException {
        Class cls;
        if (className instanceof Class) {
            cls = (Class) className;
        } else {
            cls = Class.forName(String.valueOf(className));
        }
        Field f = cls.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(target);
    }


    /**
     * Searches public methods, inherited ones included, and matches parameters by Class.getName
     * strings such as int or java.lang.String. A null paramsTypes matches only no-argument
     * methods, and the first match is returned, or null if there is none.
     */
    public static Method findMethod(Class clazz, String methodName, String[] paramsTypes) {
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                int paramsLength = 0;
                if (null != paramsTypes) {
                    paramsLength = paramsTypes.length;
                }
                if (method.getParameterTypes().length != paramsLength) continue;
                if (equalsParamTypes(method.getParameterTypes(), paramsTypes)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * The length check in findMethod guarantees params2 has enough entries. With a null params2,
     * only an empty params1 passes.
     */
    private static boolean equalsParamTypes(Class<?>[] params1, String[] params2) {
        for (int i = 0; i < params1.length; i++) {
            String paramName = null;
            if (null != params2) {
                paramName = params2[i];
            }
            if (!TextUtils.equals(params1[i].getName(), paramName)) {
                return false;
            }
        }
        return true;
    }

}
