// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import java.util.LinkedHashMap;
import java.util.Map;

/** The plug-in instances of one web view, made on first call and told of its life cycle. */
public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, WVApiPlugin> entries = new LinkedHashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public synchronized WVApiPlugin getEntry(String name) {
        WVApiPlugin plugin = entries.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name, context, webView);
            if (plugin != null) entries.put(name, plugin);
        }
        return plugin;
    }

    public synchronized void addEntry(String name, Object plugin) {
        if (plugin instanceof WVApiPlugin) entries.put(name, (WVApiPlugin) plugin);
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (WVApiPlugin p : entries.values()) p.onActivityResult(requestCode, resultCode, intent);
    }

    public synchronized void onPause() {
        for (WVApiPlugin p : entries.values()) p.onPause();
    }

    public synchronized void onResume() {
        for (WVApiPlugin p : entries.values()) p.onResume();
    }

    public synchronized void onDestroy() {
        for (WVApiPlugin p : entries.values()) p.onDestroy();
        entries.clear();
    }
}
