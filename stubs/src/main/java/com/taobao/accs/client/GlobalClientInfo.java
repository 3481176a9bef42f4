// Stand-in for the push channel's registry (com.taobao.accs.client.GlobalClientInfo).
package com.taobao.accs.client;

import android.content.Context;

import com.taobao.accs.base.AccsAbstractDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which listener or service receives each service id's data. */
public class GlobalClientInfo {
    private static volatile GlobalClientInfo instance;
    private static volatile Context sContext;
    private final Map<String, AccsAbstractDataListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, String> services = new ConcurrentHashMap<>();

    public static GlobalClientInfo getInstance(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            synchronized (GlobalClientInfo.class) {
                if (instance == null) {
                    instance = new GlobalClientInfo();
                }
            }
        }
        return instance;
    }

    /** The application context first given to getInstance, else the application. */
    public static Context getContext() {
        Context context = sContext;
        return context != null ? context : com.taobao.tao.Globals.getApplication();
    }

    public void registerListener(String serviceId, AccsAbstractDataListener listener) {
        if (serviceId != null && listener != null) {
            listeners.put(serviceId, listener);
        }
    }

    public void registerService(String serviceId, String serviceClassName) {
        if (serviceId != null && serviceClassName != null) {
            services.put(serviceId, serviceClassName);
        }
    }

    public void unregisterListener(String serviceId) {
        if (serviceId != null) {
            listeners.remove(serviceId);
        }
    }

    /** The listener of the service id, or null. */
    public AccsAbstractDataListener getListener(String serviceId) {
        return serviceId == null ? null : listeners.get(serviceId);
    }
}
