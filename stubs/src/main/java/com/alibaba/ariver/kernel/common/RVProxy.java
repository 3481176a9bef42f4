// Stand-in for the mini-app kernel's service registry (com.alibaba.ariver.kernel.common): the kernel is not had here.
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.common.service.executor.DefaultExecutorService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.DefaultKVStorage;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the services that the host app sets, one a type. For a service nobody set, get answers the
 * kernel's own where it has one (RVExecutorService, KVStorageProxy), else a stand-in that does
 * nothing and returns null, zero or false; get(type, true) answers null.
 */
public class RVProxy {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> NONE = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, T service) {
        if (type == null) return;
        if (service == null) SERVICES.remove(type); else SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return get(type, false);
    }

    public static <T> T get(Class<T> type, boolean nullable) {
        if (type == null) return null;
        Object service = SERVICES.get(type);
        if (service != null || nullable) return type.cast(service);
        if (type == RVExecutorService.class) {
            service = NONE.computeIfAbsent(type, t -> new DefaultExecutorService());
        } else if (type == KVStorageProxy.class) {
            service = NONE.computeIfAbsent(type, t -> new DefaultKVStorage());
        } else if (type.isInterface()) {
            service = NONE.computeIfAbsent(type, t -> Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals": return proxy == args[0];
                                case "hashCode": return System.identityHashCode(proxy);
                                default: return "no " + t.getName();
                            }
                        }
                        return zero(method.getReturnType());
                    }));
        }
        return type.cast(service);
    }

    private static Object zero(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == int.class) return 0;
        if (type == short.class) return (short) 0;
        return (byte) 0;
    }

    /** Makes a proxy's implementation when it is first needed. */
    public interface LazyGetter<T> {
        T get();
    }

    /** Receives the kernel's messages while services are set up. */
    public interface Printer {
        void print(String msg);
    }
}
