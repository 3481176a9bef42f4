package com.taobao.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 反射工具类，通过反射调用Class自身的反射方法获取method/field对象
 */
public class DoubleReflectionUtils {
    private static transient IpChange $ipChange;

    /**
     * 使用{@link Class#getMethod(String, Class[])}得到桥接method对象，然后再使用此方法
     *
     * 使用反射
     * <pre>
     *     Method method = DoubleReflectionUtils.getMethod(clz, "methodName", parameterTypeClass);
     *     ...
     *     method.invoke(object, xargs);
     * </pre>
     *
     * 完整示例
     * <pre>
     *     Method method = DoubleReflectionUtils.getMethod(clz, "methodName", parameterTypeClass);
     *     method.setAccessible(true);
     *     method.invoke(object, xargs);
     * </pre>
     * <p>
     * ... 代表方法执行前的一些准备工作
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        IpChange change = $ipChange;
        // When a patch is registered for this id, the call is forwarded and the reflection below
        // never runs.
        if (AndroidInstantRuntime.support(change, "176438")) {
            return (Method) change.ipc$dispatch("176438", new Object[]{clazz, methodName, parameterTypes});
        }
        // clazz.getClass() is always Class.class, so this fetches Class.getMethod itself and
        // invokes it on clazz. The result covers only public methods, including inherited ones.
        final Method reflectionMethod = clazz.getClass().getMethod("getMethod", String.class, Class[].class);
        return (Method) PrivacyApi.invoke(reflectionMethod, clazz, methodName, parameterTypes);
    }

    /**
     * 使用{@link Class#getDeclaredField(String)}获取桥接field对象，然后此方法
     *
     * 使用反射
     * <pre>
     *     Field field = DoubleReflectionUtils.getPrivateField(clz, "FieldName");
     *     ...
     *     Object fieldValue = field.get(obj);
     * </pre>
     * 完整示例
     * <pre>
     *     Field field = DoubleReflectionUtils.getPrivateField(clz, "FieldName");
     *     field.setAccessible(true);
     *     ...
     *     Object fieldValue = field.get(obj);
     * </pre>
     * <p>
     * ... 代表一些前置准备的代码
     */
    public static Field getPrivateField(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176454")) {
            return (Field) change.ipc$dispatch("176454", new Object[]{clazz, fieldName});
        }
        // getDeclaredField sees only fields declared on clazz itself, not inherited ones. The
        // returned Field still needs setAccessible(true) before a private value can be read.
        Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
        getDeclaredField.setAccessible(true);
        return (Field) PrivacyApi.invoke(getDeclaredField, clazz, fieldName);
    }
}
