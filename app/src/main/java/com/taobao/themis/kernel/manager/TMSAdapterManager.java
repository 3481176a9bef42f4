package com.taobao.themis.kernel.manager;

import com.taobao.themis.kernel.basic.TMSAdapter;
import com.taobao.themis.kernel.basic.TMSAdapterFactory;
import com.taobao.themis.kernel.initializer.ITMSManifest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the adapters the host supplies to the kernel, by interface class. A factory is asked
 * once, on the first get of its class.
 */
public final class TMSAdapterManager {

    private static final Map<Class<?>, TMSAdapter> ADAPTERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, TMSAdapterFactory<?>> FACTORIES = new ConcurrentHashMap<>();

    private TMSAdapterManager() {
    }

    public static void register(List<? extends ITMSManifest.IAdapterRegister> registers) {
        if (registers == null) {
            return;
        }
        for (ITMSManifest.IAdapterRegister register : registers) {
            if (register instanceof ITMSManifest.AdapterRegister) {
                ITMSManifest.AdapterRegister r = (ITMSManifest.AdapterRegister) register;
                ADAPTERS.put(r.clazz, r.adapterImpl);
            } else if (register instanceof ITMSManifest.AdapterFactoryRegister) {
                ITMSManifest.AdapterFactoryRegister<?> r = (ITMSManifest.AdapterFactoryRegister<?>) register;
                ADAPTERS.remove(r.clazz);
                FACTORIES.put(r.clazz, r.adapterFactory);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        TMSAdapter adapter = ADAPTERS.get(clazz);
        if (adapter == null) {
            TMSAdapterFactory<?> factory = FACTORIES.get(clazz);
            if (factory != null) {
                synchronized (TMSAdapterManager.class) {
                    adapter = ADAPTERS.get(clazz);
                    if (adapter == null) {
                        adapter = factory.get();
                        if (adapter != null) {
                            ADAPTERS.put(clazz, adapter);
                        }
                    }
                }
            }
        }
        return (T) adapter;
    }

    public static <T> T getNotNull(Class<T> clazz) {
        T adapter = get(clazz);
        if (adapter == null) {
            throw new IllegalStateException("no adapter registered for " + clazz);
        }
        return adapter;
    }
}
