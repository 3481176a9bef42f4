/*
 * Lazily obtains one process-wide ARManager from the core and routes AR detector registrations to
 * it. getInstance must run first, because it sets the static instance and the reflected invoke
 * method that the register calls read. Each register call returns silently while instance is null.
 * Registrations go either to the core object's own override or through the reflected invoke
 * method, with a numeric code and an argument array.
 */
package com.uc.webview.export.extension;

import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.internal.uc.CoreFactory;
import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import p.r.o.x.y.PrivacyApi;

@Api
public abstract class ARManager implements IARDetector.ResultListener {
    private static ARManager instance = null;
    private static Method invokeMethod;

    /**
     * 首次调用时由核心创建实例，并查找其 invoke 方法
     */
    public static ARManager getInstance() {
        // If CoreFactory yields null, getClass throws, the exception is caught and instance stays
        // null, so a later call tries again.
        if (instance == null) {
            try {
                instance = CoreFactory.getARManager();
                // If this lookup throws, instance is already set but invokeMethod stays null, so
                // the reflective overloads then register nothing.
                invokeMethod = ReflectionUtil.getMethod(instance.getClass(), "invoke");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 委托给核心实例注册
     */
    public void registerARDetector(String className, String methodName) {
        if (instance == null) {
            return;
        }
        instance.registerARDetector(className, methodName);
    }

    /**
     * 通过反射调用核心实例的 invoke 方法注册（操作码 2）
     */
    public void registerARDetector(String className, String methodName, HashMap<String, String> args) {
        if (instance == null) {
            return;
        }
        try {
            // Failures are only printed, so callers never learn whether a registration took
            // effect.
            if (invokeMethod != null)
                PrivacyApi.invoke(invokeMethod, instance, 2, new Object[]{className, methodName, args});
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射调用核心实例的 invoke 方法注册对象（操作码 3）
     */
    public void registerARDetector(Object IARDetector) {
        if (instance == null) {
            return;
        }
        try {
            if (invokeMethod != null)
               PrivacyApi.invoke(invokeMethod, instance, 3, new Object[]{IARDetector});
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
