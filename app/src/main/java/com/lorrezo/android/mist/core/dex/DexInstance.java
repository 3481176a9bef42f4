/*
 * Wraps an object so its public methods can be called by name. The constructor indexes the
 * object's public methods, except those inherited unchanged from Object, into a map of DexMethod
 * keyed by method name. invoke looks the name up and delegates the call to that DexMethod. An
 * unknown name or a failed call is logged and yields null.
 */
package com.lorrezo.android.mist.core.dex;

import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DexInstance {
    public Class clazz;
    public Object instance;
    static HashSet<Method> sObjectClassMethods = new HashSet<Method>();

    static {
        sObjectClassMethods.addAll(Arrays.asList(Object.class.getMethods()));
    }

    Map<String, DexMethod> methods;

    public DexInstance(Object target) {
        this.instance = target;
        this.clazz = target.getClass();
        Method[] classMethods = clazz.getMethods();

        if (classMethods.length > 0) {
            methods = new HashMap<>();
        }

        for (Method method : classMethods) {
            // Method equality includes the declaring class, so an override such as toString is a
            // different Method and is kept, while inherited Object methods are dropped.
            if (!sObjectClassMethods.contains(method)) {
                // Keyed by name alone, so overloads that share a name replace each other and only
                // one of them remains callable.
                methods.put(method.getName(), new DexMethod(method));
            }
        }
    }

    public Object invoke(String method, Object... params) {
        if (methods.containsKey(method)) {
            DexMethod dexMethod = methods.get(method);
            try {
                return dexMethod.invoke(instance, params);
            } catch (Throwable e) {
                KbdLog.e("Error occur while invoke method:" + method, e);
            }
        } else {
            KbdLog.w(String.format("[%s] method dose not support by instance of '%s'", method, clazz.getName()));
        }

        return null;
    }

}
