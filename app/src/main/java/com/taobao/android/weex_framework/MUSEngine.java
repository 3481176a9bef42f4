package com.taobao.android.weex_framework;

import android.app.Application;
import android.content.Context;

import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the registry of
 * modules, UI nodes, platform views and JS bridges that scripts would reach. It keeps what is
 * registered; no native side receives it.
 */
public class MUSEngine {
    private static volatile boolean sInitDone = false;
    private static volatile boolean sDelayedNativeRegisterPending = false;

    private static final Map<String, Class<?>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Object> sUINodes = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> sUINodeLazy = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> sPlatformViews = new ConcurrentHashMap<>();
    private static final Map<String, String> sGlobalConfig = new ConcurrentHashMap<>();

    public static synchronized void initialize(Application application, MUSInitConfig config) {
        MUSEnvironment.setApplication(application);
        sInitDone = application != null;
    }

    public static boolean isInitDone() {
        return sInitDone;
    }

    /** False when the name or class is missing. */
    public static boolean registerModule(String name, Class<? extends MUSModule> moduleClass) {
        if (name == null || moduleClass == null) return false;
        sModules.put(name, moduleClass);
        return true;
    }

    public static Class<?> getModuleClass(String name) {
        return name == null ? null : sModules.get(name);
    }

    public static void registerUINode(String name, Class<? extends UINode> nodeClass) {
        registerUINode(name, nodeClass, false);
    }

    public static void registerUINode(String name, Class<? extends UINode> nodeClass, boolean lazy) {
        if (name == null || nodeClass == null) return;
        sUINodes.put(name, nodeClass);
        sUINodeLazy.put(name, lazy);
    }

    /** A node holder or creator that builds the node for the name. */
    public static void registerUINode(String name, Object holder) {
        if (name != null && holder != null) sUINodes.put(name, holder);
    }

    public static Object getUINode(String name) {
        return name == null ? null : sUINodes.get(name);
    }

    public static void registerPlatformView(String name, Class<?> viewClass) {
        if (name != null && viewClass != null) sPlatformViews.put(name, viewClass);
    }

    public static Class<?> getPlatformView(String name) {
        return name == null ? null : sPlatformViews.get(name);
    }

    /** A bridge factory under its namespace, kept in WeexJSBridgeRegistry. */
    public static void registerJSBridge(String name, IWeexJSBridgeFactory factory) {
        if (name != null && factory != null) WeexJSBridgeRegistry.register(name, factory);
    }

    public static void setUpGlobalConfig(String key, String value) {
        if (key == null) return;
        if (value == null) sGlobalConfig.remove(key);
        else sGlobalConfig.put(key, value);
    }

    public static String getGlobalConfig(String key) {
        return key == null ? null : sGlobalConfig.get(key);
    }

    /** Marks registrations as waiting for the native side, sent by updateDelayedNativeRegister. */
    public static void resetDelayedNativeRegisterState() {
        sDelayedNativeRegisterPending = true;
    }

    /** No native side is present to receive the waiting registrations; they stay in the maps. */
    public static void updateDelayedNativeRegister() {
        sDelayedNativeRegisterPending = false;
    }

    /** Takes the screen size and direction of the context into the system config. */
    public static void updateLayoutParams(Context context) {
        if (context == null) return;
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        MUSEnvironment.setConfig("system", "deviceWidth", String.valueOf(dm.widthPixels));
        MUSEnvironment.setConfig("system", "deviceHeight", String.valueOf(dm.heightPixels));
        MUSEnvironment.setConfig("system", "scale", String.valueOf(dm.density));
        MUSEnvironment.setConfig("system", "layoutDirection", MUSEnvironment.isLayoutDirectionRTL() ? "rtl" : "ltr");
    }
}
