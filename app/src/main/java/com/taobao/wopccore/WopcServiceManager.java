/*
 * Keeps a static registry that maps interface classes to implementation classes and lazily creates
 * one instance per interface. register records the implementation class. getService returns the
 * cached instance, or on first request builds one through the no-argument constructor and caches
 * it. A later register for an interface whose instance is already cached does not replace that
 * instance, because getService checks the instance map first.
 */
package com.taobao.wopccore;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务管理器
 */
public class WopcServiceManager {
    
    private static final String sTAG = "ServiceManager";
    static ConcurrentHashMap<Class<?>,Class<?>> serviceClzMap = new ConcurrentHashMap<>();
    static ConcurrentHashMap<Class<?>,Object> serviceMap = new ConcurrentHashMap<>();
    
    /**
     * Returns false and logs when either argument is null; registering the same interface again
     * overwrites the earlier class.
     */
    public static <T> boolean register(Class<T> name, Class<? extends T> service) {
        if (name != null && service != null) {
            serviceClzMap.put(name,service);
            return true;
        } else {
            Log.e(sTAG, "register failed, name or service is null.");
            return false;
        }
    }

    @Nullable
    public static <T> T getService(Class<T> name) {
        T result = null;
        if (name == null)
            return result;

        result = (T) serviceMap.get(name);
        if (result == null) {
            Class<T> clz = (Class<T>) serviceClzMap.get(name);
            if (clz == null) {
                clz = (Class<T>) serviceClzMap.get(name);
                if (clz == null) {
                    Log.e(sTAG, name + " service not registered.");
                    return null;
                }
            }
            try {
                // Requires an accessible no-argument constructor; if construction fails, the error
                // is logged, nothing is cached and null is returned.
                result = clz.newInstance();
                serviceMap.put(name, result);
            } catch (InstantiationException e) {
                Log.e(sTAG, "getService failed.", e);
            } catch (IllegalAccessException e) {
                Log.e(sTAG, "getService failed.", e);
            }
        } 
        return result;
    }
}
