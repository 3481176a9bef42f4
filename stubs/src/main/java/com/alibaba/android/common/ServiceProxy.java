// Stand-in for the maker's common service library (com.alibaba.android.common): a named set of services
// and the application context they were registered with.
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServiceProxy {
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null : context.getApplicationContext();
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }

    public synchronized void addService(String name, Object service) {
        services.put(name, service);
    }
}
