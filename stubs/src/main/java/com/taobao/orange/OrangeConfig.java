/*
 * Stand-in for the remote configuration SDK's OrangeConfig. No configuration server can be had:
 * each read answers with the default that its caller passes, unless a local configuration file
 * sets the key. The file is named by the system property "orange.config.file" and holds either
 * JSON, {"namespace": {"key": "value"}} (a namespace given as a string is its custom content),
 * or properties, "namespace/key=value" (a line with no '/' gives the namespace's custom content).
 * The file is read at init, at the first read, and again at forceCheckUpdate; each read tells the
 * listeners of every namespace that it holds.
 */
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OrangeConfig {

    public static final String FILE_PROPERTY = "orange.config.file";

    private static final String TAG = "OrangeConfig";
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private final Map<String, String> customConfigs = new HashMap<>();
    private final Map<String, List<Object>> listeners = new HashMap<>();
    private boolean loaded;
    private int version;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        if (context != null) {
            GlobalOrange.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        if (config != null) {
            GlobalOrange.appKey = config.appKey;
            GlobalOrange.appVersion = config.appVersion;
            GlobalOrange.env = OConstant.ENV.valueOf(config.env);
        }
        load();
    }

    /**
     * The context, app key, version and env arguments are ignored in this stub: it only reads the
     * local file if that has not happened yet, whereas the SDK's call asks the
     * critical-configuration host for those configurations.
     */
    public void fetchCriticalConfigs(Context context, String appKey, String appVersion, int env) {
        ensureLoaded();
    }

    public void forceCheckUpdate() {
        load();
    }

    /**
     * Does nothing in this stub, unlike the SDK, which acts on the app's return to the foreground;
     * here only init or forceCheckUpdate rereads the file.
     */
    public void enterForeground() {
    }

    public void enterBackground() {
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        ensureLoaded();
        synchronized (this) {
            Map<String, String> values = configs.get(namespace);
            String value = values == null ? null : values.get(key);
            return value == null ? defaultValue : value;
        }
    }

    /** The namespace's keys and values; empty when the file sets none of them. */
    public Map<String, String> getConfigs(String namespace) {
        ensureLoaded();
        synchronized (this) {
            Map<String, String> values = configs.get(namespace);
            return values == null ? new HashMap<String, String>() : new HashMap<>(values);
        }
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        ensureLoaded();
        synchronized (this) {
            String value = customConfigs.get(namespace);
            return value == null ? defaultValue : value;
        }
    }

    /** The namespace's keys and values as loaded, or null when the file does not hold it. */
    public synchronized Map<String, String> getLoadedConfigs(String namespace) {
        Map<String, String> values = configs.get(namespace);
        return values == null ? null : new HashMap<>(values);
    }

    public synchronized List<String> getLoadedNamespaces() {
        List<String> namespaces = new ArrayList<>(configs.keySet());
        namespaces.addAll(customConfigs.keySet());
        return namespaces;
    }

    /** How many times the file has been read. */
    public synchronized int getVersion() {
        return version;
    }

    /** The key's value as a Boolean, or null when the file does not set it. */
    public Boolean getBoolean(String namespace, String key, boolean fromCache, Context context) {
        String value = getConfig(namespace, key, null);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    /** The key's value as a Long, or null when the file does not set it or it is no number. */
    public Long getLong(String namespace, String key, boolean fromCache, Context context) {
        String value = getConfig(namespace, key, null);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * append is ignored in this stub, so the listener always joins the namespace's existing
     * listeners, whereas in the SDK a false append replaces them.
     */
    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        addListener(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        addListener(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        addListener(namespaces, listener);
    }

    public void registerListener(String[] namespaces, OrangeConfigListener listener) {
        addListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        synchronized (this) {
            for (String namespace : namespaces) {
                listeners.remove(namespace);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        removeListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        removeListener(namespaces, listener);
    }

    public void unregisterListener(String[] namespaces, OrangeConfigListener listener) {
        removeListener(namespaces, listener);
    }

    /** Tells every listener of the namespace, as after a load. */
    public void notifyListeners(String namespace) {
        List<Object> list;
        synchronized (this) {
            List<Object> registered = listeners.get(namespace);
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (Object listener : list) {
            notify(listener, namespace, false);
        }
    }

    private void addListener(String[] namespaces, Object listener) {
        if (namespaces == null || listener == null) {
            return;
        }
        List<String> held = new ArrayList<>();
        synchronized (this) {
            for (String namespace : namespaces) {
                List<Object> list = listeners.get(namespace);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(namespace, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
                if (loaded && holds(namespace)) {
                    held.add(namespace);
                }
            }
        }
        // A namespace that is loaded already is told at once, as the SDK does with its cache.
        for (String namespace : held) {
            notify(listener, namespace, true);
        }
    }

    private void removeListener(String[] namespaces, Object listener) {
        if (namespaces == null) {
            return;
        }
        synchronized (this) {
            for (String namespace : namespaces) {
                List<Object> list = listeners.get(namespace);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    private boolean holds(String namespace) {
        return configs.containsKey(namespace) || customConfigs.containsKey(namespace);
    }

    private void ensureLoaded() {
        boolean load;
        synchronized (this) {
            load = !loaded;
        }
        if (load) {
            load();
        }
    }

    private void load() {
        Map<String, Map<String, String>> newConfigs = new HashMap<>();
        Map<String, String> newCustom = new HashMap<>();
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            try {
                parse(read(new File(path)), newConfigs, newCustom);
            } catch (Exception e) {
                Log.w(TAG, "cannot read configuration file " + path, e);
            }
        }
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            configs.clear();
            configs.putAll(newConfigs);
            customConfigs.clear();
            customConfigs.putAll(newCustom);
            loaded = true;
            version++;
            for (Map.Entry<String, List<Object>> entry : listeners.entrySet()) {
                if (holds(entry.getKey())) {
                    for (Object listener : entry.getValue()) {
                        calls.add(new Object[]{listener, entry.getKey()});
                    }
                }
            }
        }
        for (Object[] call : calls) {
            notify(call[0], (String) call[1], false);
        }
    }

    /**
     * In this stub, the isFromLocal passed to an OrangeConfigListenerV1 is always true, even on a
     * reread that the OConfigListener branch marks fromCache false, unlike the SDK, where it tells
     * whether the data came from local storage.
     */
    private void notify(Object listener, String namespace, boolean fromCache) {
        try {
            if (listener instanceof OConfigListener) {
                Map<String, String> args = new HashMap<>();
                args.put("fromCache", String.valueOf(fromCache));
                synchronized (this) {
                    // configVersion here is the number of times the file has been read, not a
                    // version sent by a configuration server as in the SDK.
                    args.put("configVersion", String.valueOf(version));
                }
                ((OConfigListener) listener).onConfigUpdate(namespace, args);
            } else if (listener instanceof OrangeConfigListenerV1) {
                ((OrangeConfigListenerV1) listener).onConfigUpdate(namespace, true);
            } else if (listener instanceof OrangeConfigListener) {
                ((OrangeConfigListener) listener).onConfigUpdate(namespace);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "listener of " + namespace + " failed", e);
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        }
    }

    private static void parse(String text, Map<String, Map<String, String>> configs,
                              Map<String, String> custom) throws Exception {
        if (text.trim().startsWith("{")) {
            JSONObject root = new JSONObject(text);
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String namespace = it.next();
                Object value = root.get(namespace);
                if (value instanceof JSONObject) {
                    JSONObject object = (JSONObject) value;
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, String.valueOf(object.get(key)));
                    }
                    configs.put(namespace, values);
                } else {
                    custom.put(namespace, String.valueOf(value));
                }
            }
            return;
        }
        Properties properties = new Properties();
        properties.load(new StringReader(text));
        for (String name : properties.stringPropertyNames()) {
            int slash = name.indexOf('/');
            if (slash < 0) {
                custom.put(name, properties.getProperty(name));
                continue;
            }
            String namespace = name.substring(0, slash);
            Map<String, String> values = configs.get(namespace);
            if (values == null) {
                values = new HashMap<>();
                configs.put(namespace, values);
            }
            values.put(name.substring(slash + 1), properties.getProperty(name));
        }
    }
}
