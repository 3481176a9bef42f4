/*
 * Stand-in for the payment SDK's service runner (com.alipay.android.phone.inside.framework.service.ServiceExecutor):
 * runs the service that a registered plug-in holds under a name. A name that no plug-in holds
 * fails with IllegalStateException (to a callback, through onException).
 */
package com.alipay.android.phone.inside.framework.service;

import com.alipay.android.phone.inside.framework.plugin.PluginManager;

public final class ServiceExecutor {
    private ServiceExecutor() {
    }

    @SuppressWarnings("unchecked")
    private static IInsideService<Object, Object> find(String name) {
        IInsideService<Object, Object> service = PluginManager.b(name);
        if (service == null) {
            throw new IllegalStateException("no service registered: " + name);
        }
        return service;
    }

    public static Object startServiceForResult(String name, Object param) throws Exception {
        return find(name).startForResult(param);
    }

    public static Object executeForResult(String name, Object param) throws Exception {
        return startServiceForResult(name, param);
    }

    public static Object execute(String name, Object param) throws Exception {
        return startServiceForResult(name, param);
    }

    public static Object executeService(String name, Object param) throws Exception {
        return startServiceForResult(name, param);
    }

    public static void startService(String name, Object param) throws Exception {
        find(name).start(param);
    }

    @SuppressWarnings("unchecked")
    public static void startService(String name, Object param, IInsideServiceCallback callback) {
        IInsideService<Object, Object> service;
        try {
            service = find(name);
        } catch (IllegalStateException e) {
            callback.onException(e);
            return;
        }
        try {
            service.start(callback, param);
        } catch (Throwable t) {
            callback.onException(t);
        }
    }

    public static void execute(String name, Object param, IInsideServiceCallback callback) {
        startService(name, param, callback);
    }

    public static void startServiceWithCallback(String name, Object param, IInsideServiceCallback callback) {
        startService(name, param, callback);
    }

    public static void executeAsync(String name, Object param, IInsideServiceCallback callback) {
        startService(name, param, callback);
    }

    public static void a(String name, Object param, IInsideServiceCallback callback) {
        startService(name, param, callback);
    }
}
