package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JavaScript engine instance, by name, and the contexts made in it. The native engine library is
 * not on this machine: loadSo reports that it could not be loaded, as it does on a device without
 * it, and callers keep to their no-engine path.
 */
public class JSEngine {
    private static final Map<String, JSEngine> INSTANCES = new HashMap<>();

    private final String name;
    private final List<JSContext> contexts = new ArrayList<>();
    private EngineEvents engineEvents;
    private boolean disposed;

    private JSEngine(String name) {
        this.name = name;
    }

    /** Loads the native engine named in options; false when it can't be had. */
    public static boolean loadSo(Context context, Bundle options) {
        return false;
    }

    /** Opens the remote inspector at the given address; false when no native engine is loaded. */
    public static boolean startRemoteInspect(String url) {
        return false;
    }

    /** Makes an engine instance named by the bundle's "name", and keeps it for getInstance. */
    public static JSEngine createInstance(Context context, Bundle options) {
        String name = options == null ? null : options.getString("name");
        JSEngine engine = new JSEngine(name);
        synchronized (INSTANCES) {
            INSTANCES.put(name, engine);
        }
        return engine;
    }

    public static JSEngine getInstance(String name) {
        synchronized (INSTANCES) {
            return INSTANCES.get(name);
        }
    }

    public String getEngineName() {
        return name;
    }

    public JSContext createContext(String contextName) {
        JSContext context = new JSContext(this, contextName);
        synchronized (contexts) {
            contexts.add(context);
        }
        return context;
    }

    public int getContextCount() {
        synchronized (contexts) {
            return contexts.size();
        }
    }

    void onContextDisposed(JSContext context) {
        synchronized (contexts) {
            contexts.remove(context);
        }
    }

    public void setEngineEventListener(EngineEvents events) {
        engineEvents = events;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Disposes the engine and every context still open in it. */
    public void dispose() {
        if (disposed) {
            return;
        }
        List<JSContext> open;
        synchronized (contexts) {
            open = new ArrayList<>(contexts);
        }
        for (JSContext c : open) {
            c.dispose();
        }
        disposed = true;
        synchronized (INSTANCES) {
            if (INSTANCES.get(name) == this) {
                INSTANCES.remove(name);
            }
        }
    }
}
