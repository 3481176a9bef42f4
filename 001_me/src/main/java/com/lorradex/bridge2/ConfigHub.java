/*
 * Process-wide hub that holds a ServiceBridge store and lets callers look up services by name,
 * either through the static get methods or through a single Function entry point. apply branches
 * on the argument type: null returns a read-only view of the service map, a String is looked up
 * with false as the flag that get passes as true, and an Integer returns the version. A Function
 * is registered as a bridge and then, like any other argument, passed to store.fromSparseArray.
 * Exceptions inside apply are reported to the listener set through addListener and yield null.
 */
package com.lorradex.bridge2;

import com.lorradex.adsdk.AdConstants;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.linker.ServiceLinker;
import com.lorradex.proxy.BridgeApi;

import java.util.Collections;
import java.util.function.Function;

@VersionInfo({0, 1, 683, 72})
public final class ConfigHub implements Function<Object, Object> {



    public final ServiceBridge store = new ServiceBridge();
    public static final String TAG = "AutoService";
    public static ConfigHub instance;
    public int version = AdConstants.requestedCount; // 工程版本

    private ConfigHub() {

    }

    // The fast path returns without locking; the second null check inside the lock stops two
    // threads that both saw null from creating two hubs.
    public static ConfigHub getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ConfigHub.class) {
            if (instance == null) {
                System.currentTimeMillis();
                instance = new ConfigHub();
                System.currentTimeMillis();
            }
        }
        return instance;
    }

    /**
     * 不同的部件由各自的服务提供
     */
    public static <T> T get(String serviceName) {
        return get(serviceName, null);
    }

    // The store is asked first with the flag set to true, and resolveCallbacks is tried only when
    // that returns null.
    public static <T> T get(String serviceName, BridgeApi dispatcher) {
        ServiceBridge bridge = getInstance().store;
        Object svcApi = bridge.getService(serviceName, dispatcher, true);
        if (svcApi == null) {
            svcApi = bridge.resolveCallbacks(serviceName, dispatcher);
        }
        return (T) svcApi;
    }

    @Override
    public Object apply(Object objArguments) {
        Object result = null;
        try {
            if (objArguments == null) {
                // Callers get a read-only view of whatever getServiceMap returns and cannot modify
                // it through this result.
                result = Collections.unmodifiableMap(store.getServiceMap());
            } else {
                if (objArguments instanceof Function) {
                    Function function = (Function) objArguments;
                    //noinspection unchecked
                    store.registerBridge(this, function);
                } else if (objArguments instanceof String) {
                    String name = String.valueOf(objArguments);
                    Object info = store.getService(name, null, false);
                    return info;
                } else if (objArguments instanceof Integer) {
                    return version;
                }
                // 注册Function之后同样交给fromSparseArray处理
                result = store.fromSparseArray(objArguments);
            }
        } catch (Exception e) {
            // The listener receives code 0 and the argument's class name and value, or an empty
            // string when the argument was null.
            ServiceListener receiver = store.getLogger();
            if (receiver != null) {
                receiver.onError(0,
                        objArguments == null ? "" : objArguments.getClass().getName() + " " + objArguments,
                        e);
            }
        }
        return result;
    }

    public static BridgeApi getConfig(String name) {
        BridgeApi info = getInstance().store.getNamedService(name);
        return info;

    }

    public int getVersion() {
        return version;
    }

    public ServiceModel getCache(String name) {
        return store.getRegistry().getNamedService(name);
    }


    public void init() {
        ServiceLinker.init();
    }

    public void addListener(ServiceListener loader) {
        store.setLogger(loader);
    }

    public void release() {
        store.notifyPending();
    }


}
