// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry of plug-in classes by the name that pages call them by. */
public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass, boolean enabled) {
        if (name != null && pluginClass != null) PLUGINS.put(name, pluginClass);
    }

    /** Registers the class of the given plug-in; each web view still gets its own new instance. */
    public static void registerPlugin(String name, WVApiPlugin plugin) {
        if (plugin != null) registerPlugin(name, plugin.getClass(), true);
    }

    public static void unregisterPlugin(String name) {
        if (name != null) PLUGINS.remove(name);
    }

    public static boolean hasPlugin(String name) {
        return name != null && PLUGINS.containsKey(name);
    }

    /** A new instance of the named plug-in, initialized for the web view; null when none is registered. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> c = name == null ? null : PLUGINS.get(name);
        if (c == null) return null;
        try {
            WVApiPlugin plugin = c.getDeclaredConstructor().newInstance();
            plugin.initialize(context, webView, null, name);
            return plugin;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
