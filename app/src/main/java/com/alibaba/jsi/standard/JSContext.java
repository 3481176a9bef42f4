package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

/** One JavaScript context of an engine, with the listener of its events. */
public class JSContext {
    private final JSEngine engine;
    private final String name;
    private Events events;
    private boolean disposed;
    private JSObject global;
    private JSException pending;
    private com.alibaba.jsi.standard.java.JavaSupport javaSupport;

    JSContext(JSEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    /** The bridge that exposes Java objects to this context's scripts; made on first use. */
    public synchronized com.alibaba.jsi.standard.java.JavaSupport getJavaSupport() {
        if (javaSupport == null) {
            javaSupport = new com.alibaba.jsi.standard.java.JavaSupport(this, new J2JHelper(this));
        }
        return javaSupport;
    }

    public JSEngine getJSEngine() {
        return engine;
    }

    public String getName() {
        return name;
    }

    public void setEventListener(Events events) {
        this.events = events;
    }

    public Events getEventListener() {
        return events;
    }

    /** Whether a script threw, or Java code raised, an exception that no one has taken yet. */
    public boolean hasException() {
        return pending != null;
    }

    /** Takes the pending exception, or null when there is none. */
    public JSException getException() {
        JSException e = pending;
        pending = null;
        return e;
    }

    /** Raises an exception in this context; the caller of the script sees it as pending. */
    public void throwException(JSException exception) {
        pending = exception;
    }

    public synchronized JSObject globalObject() {
        if (global == null) {
            global = new JSObject(this);
        }
        return global;
    }

    public JSValue getGlobal(String name) {
        return globalObject().get(this, name);
    }

    /**
     * Runs a script. The native engine is not on this machine, so no script runs: the call leaves
     * an exception pending, tells the listener, and returns null, as a failed script does.
     */
    public JSValue executeJS(String script, String fileName) {
        pending = new JSException(this, "Error", "no JavaScript engine loaded to run " + fileName, null);
        if (events != null) {
            events.onUncaughtJSException(this, pending, 1);
        }
        return null;
    }

    /** Starts the context afresh and tells its listener. */
    public void reset() {
        if (events != null) {
            events.onReload(this);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        if (!disposed) {
            disposed = true;
            engine.onContextDisposed(this);
        }
    }
}
