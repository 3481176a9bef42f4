/*
 * Keeps one lazily created, process-wide registry that maps names to service objects, where the
 * first registration for a name wins and names can be removed in batches.
 */
package com.taobao.aranger.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceCenter {

    /**
     * Volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile ServiceCenter sInstance = null;

    private final ConcurrentHashMap<String, Object> mServiceMap;

    private ServiceCenter() {
        mServiceMap = new ConcurrentHashMap<String, Object>();
    }

    public static ServiceCenter getInstance() {
        if(sInstance == null) {
            synchronized (ServiceCenter.class) {
                if(sInstance == null) {
                    sInstance = new ServiceCenter();
                }
            }
        }
        return sInstance;
    }

    public Object getService(String binderName) {
        return mServiceMap.get(binderName);
    }

    public void putService(String binder, Object service){
        // A second put under an existing name is ignored; null keys or values throw
        // NullPointerException.
        mServiceMap.putIfAbsent(binder, service);
    }

    public void deleteService(List<String> binders) {
        // A null list is a no-op.
        if(binders == null) {
            return;
        }

        for(String binder: binders) {
            mServiceMap.remove(binder);
        }
    }
}
