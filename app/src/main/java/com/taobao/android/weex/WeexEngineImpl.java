package com.taobao.android.weex;

import android.app.Application;

import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the engine that
 * WeexFactory.engine() returns. It keeps the application and the registrations; no JS engine is
 * loaded, so WeexLoader reports no mode as done.
 */
public class WeexEngineImpl {
    private static final WeexEngineImpl sInstance = new WeexEngineImpl();

    private final Map<String, Class<?>> innerModules = new ConcurrentHashMap<>();
    private final Map<String, Object> innerModuleMethods = new ConcurrentHashMap<>();

    WeexEngineImpl() {
    }

    public static WeexEngineImpl getInstance() {
        return sInstance;
    }

    /** Sets up the Java side for the application; the mode's JS engine is not present. */
    public void initApplicationSync(WeexInstanceMode mode, Application application) {
        if (application != null && !MUSEngine.isInitDone()) {
            MUSEngine.initialize(application, null);
        }
    }

    public void registerPlatformView(String name, Class<?> viewClass) {
        MUSEngine.registerPlatformView(name, viewClass);
    }

    public void registerInnerModule(String name, Class<?> moduleClass, Object methods) {
        if (name == null || moduleClass == null) return;
        innerModules.put(name, moduleClass);
        if (methods != null) innerModuleMethods.put(name, methods);
    }

    public Class<?> getInnerModule(String name) {
        return name == null ? null : innerModules.get(name);
    }
}
