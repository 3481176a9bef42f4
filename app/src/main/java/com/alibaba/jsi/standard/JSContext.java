package com.alibaba.jsi.standard;

/** One JavaScript context of an engine, with the listener of its events. */
public class JSContext {
    private final JSEngine engine;
    private final String name;
    private Events events;
    private boolean disposed;

    JSContext(JSEngine engine, String name) {
        this.engine = engine;
        this.name = name;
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

    /** Whether a script threw and left an exception pending; no script has run in this context. */
    public boolean hasException() {
        return false;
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
