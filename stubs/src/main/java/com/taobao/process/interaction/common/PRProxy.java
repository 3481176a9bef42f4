// Stand-in for the process-interaction SDK's service registry: only the members that the program calls.
package com.taobao.process.interaction.common;

import java.util.concurrent.ConcurrentHashMap;

public class PRProxy {
    private static final ConcurrentHashMap<Class<?>, Object> sImpls = new ConcurrentHashMap<>();

    /** Registers impl for the interface; with override false an earlier registration is kept. */
    public static <T> void set(Class<T> clazz, T impl, boolean override) {
        if (clazz == null || impl == null) {
            return;
        }
        if (override) {
            sImpls.put(clazz, impl);
        } else {
            sImpls.putIfAbsent(clazz, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        return (T) sImpls.get(clazz);
    }
}
