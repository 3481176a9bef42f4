/*
 * Keeps a static registry from integer module keys to implementation classes or ready instances,
 * and hands out instances on request. Registering an instance also records its class. Lookups
 * return a cached instance first; otherwise they build one from the registered class through its
 * no-argument constructor and cache it.
 */
package com.alibaba.ut.abtest.internal.adapter;

import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块绑定器
 *
 */
public class AdapterBinder {

    private static final String TAG = "AdapterBinder";

    /**
     * 模块key和实现类字节码的映射
     */
    private static Map<Integer, Class> classMap = new HashMap<Integer, Class>();

    /**
     * 模块key和实现类对象的映射
     */
    private static Map<Integer, Object> instanceMap = new HashMap<Integer, Object>();

    /**
     * 注册模块实现Class
     */
    public static void registerAdapter(int key, Class clazz) {
        // When AndroidInstantRuntime.support accepts this id, the call is forwarded to
        // $ipChange.ipc$dispatch and the body below is skipped. Every method here does the same.
        if(AndroidInstantRuntime.support($ipChange,"132335")){
            $ipChange.ipc$dispatch("132335",new Object[]{key,clazz});
            return;
        }

        // Replaces any class already stored for key, but an instance already cached for key is
        // still returned first by getInstance.
        classMap.put(key, clazz);
    }

    /**
     * 注册模块实现实例
     */
    public static void registerAdapter(int key, Object impl) {
        if(AndroidInstantRuntime.support($ipChange,"132340")){
            $ipChange.ipc$dispatch("132340",new Object[]{key,impl});
            return;
        }

        instanceMap.put(key, impl);
        classMap.put(key, impl.getClass());
    }

    /**
     * 返回模块实现实例
     */
    public static <T> T getAdapter(int key) {
        if(AndroidInstantRuntime.support($ipChange,"132291")){
            return (T) $ipChange.ipc$dispatch("132291",new Object[]{key});
        }

        // The cast is unchecked, so a wrong T fails only where the caller assigns the result.
        return (T)getInstance(key);
    }

    /**
     * 获取某个模块的实现实例
     */
    protected static Object getInstance(int key) {
        if(AndroidInstantRuntime.support($ipChange,"132315")){
            return (Object) $ipChange.ipc$dispatch("132315",new Object[]{key});
        }

        // A stored instance always takes priority over the class map.
        if (instanceMap.get(key) != null) {
            return instanceMap.get(key);
        } else {
            Class clazz = classMap.get(key);
            if (clazz == null) {
                return null;
            }

            Object instance = null;
            try {
                // Needs a public no-argument constructor. On any exception the error is logged,
                // null is returned and nothing is cached, so the next lookup tries again.
                instance = clazz.getConstructor().newInstance();
                instanceMap.put(key, instance);
            } catch (Exception e) {
                LogUtils.logE(TAG, "getInstance", e);
            }
            return instance;
        }
    }

    private static transient /* synthetic */ IpChange $ipChange;
}
