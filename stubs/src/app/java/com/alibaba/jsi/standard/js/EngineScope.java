/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

/** Marks the calling thread as inside an engine until exit(). */
public class EngineScope {
    private final JSEngine engine;
    private boolean exited;

    public EngineScope(JSEngine engine) {
        this.engine = engine;
    }

    public JSEngine getEngine() { return engine; }

    public void enter() {
        exited = false;
    }

    public void exit() {
        exited = true;
    }

    public boolean isExited() { return exited; }
}
