/*
 * Routes a parsed LIMScheme to a plugin object by module name and calls one of its methods
 * reflectively. register and unregister fill and clear a name-to-class table. excuteScheme asks
 * getOrCreatePlugin for the instance, which builds one lazily from that table with a no-arg
 * constructor and caches it per name, so every scheme for a module reaches the same object. Each
 * method first checks AndroidInstantRuntime, and when it reports support for the method's id,
 * forwards the call through $ipChange and skips the body.
 */
package me.ele.im.limoo.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import p.r.o.x.y.PrivacyApi;

public class LIMPluginManager {
    private static transient IpChange $ipChange;
    private static final Object sLock = new Object();
    /**
     * Registered plugin classes by name; a second register with the same name replaces the class.
     */
    private static ConcurrentHashMap<String, Class<?>> sPluginClasses = new ConcurrentHashMap<>();
    /**
     * One lazily created instance per name. It outlives a later register of a different class
     * under that name until unregister clears it.
     */
    private static ConcurrentHashMap<String, Object> sPlugins = new ConcurrentHashMap<>();

    public static void register(String name, Class<?> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20803")) {
            ipChange.ipc$dispatch("20803", new Object[]{name, clazz});
        } else {
            sPluginClasses.put(name, clazz);
        }
    }

    public static void unregister(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20805")) {
            ipChange.ipc$dispatch("20805", new Object[]{name});
            return;
        }
        // The lock keeps this removal from interleaving with getOrCreatePlugin's
        // check-then-create, which reads the class and caches the instance under the same lock.
        synchronized (sLock) {
            if (sPlugins.containsKey(name)) {
                sPlugins.remove(name);
            }
            if (sPluginClasses.containsKey(name)) {
                sPluginClasses.remove(name);
            }
        }
    }

    public static void excuteScheme(LIMScheme scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20797")) {
            ipChange.ipc$dispatch("20797", new Object[]{scheme});
            return;
        }
        Object plugin = getOrCreatePlugin(scheme.getModule());
        // An unknown module yields null and nothing happens. getDeclaredMethod only sees methods
        // declared on the plugin's own class that take exactly one LIMScheme. A missing method, or
        // an Exception raised during the call, is caught and only printed.
        if (plugin != null) {
            try {
                // Invoke the plugin method named by the last path segment, passing the scheme itself
                Method method = plugin.getClass().getDeclaredMethod(scheme.getMethod(), new Class[]{LIMScheme.class});
                method.setAccessible(true);
                PrivacyApi.invoke(method, plugin, scheme);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lock-free read serves the common cached case, and the second read under sLock stops two
     * threads from both instantiating the same plugin. Returns null when no class is registered or
     * newInstance fails; a failure caches nothing, so the next call tries again. A null name makes
     * ConcurrentHashMap throw NullPointerException.
     */
    private static Object getOrCreatePlugin(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20800")) {
            return ipChange.ipc$dispatch("20800", new Object[]{name});
        }
        Object plugin = null;
        if (sPlugins.containsKey(name)) {
            plugin = sPlugins.get(name);
        }
        if (plugin == null) {
            synchronized (sLock) {
                if (sPlugins.containsKey(name)) {
                    plugin = sPlugins.get(name);
                }
                if (plugin == null) {
                    Class<?> pluginClass = sPluginClasses.get(name);
                    if (pluginClass != null) {
                        try {
                            plugin = pluginClass.newInstance();
                            sPlugins.put(name, plugin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return plugin;
    }
}
