/*
 * Stand-in for Weex 1.x's WXSDKEngine. The Weex engine is a page renderer and is not rebuilt: it
 * never runs here, so isInitialized() stays false. Modules and components register by name in maps.
 */
package com.taobao.weex;

import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> sComponents = new ConcurrentHashMap<>();

    /** A module that frees what it holds when its page goes. */
    public abstract static class DestroyableModule extends WXModule implements Destroyable {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(name, moduleClass, false);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are needed");
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are needed");
        }
        sComponents.put(type, componentClass);
        return true;
    }

}
