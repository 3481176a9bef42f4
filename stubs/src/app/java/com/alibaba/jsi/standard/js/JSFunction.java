/* Stand-in for the JSI JavaScript engine SDK (com.alibaba.jsi.standard.js): values held on the Java side; no script engine runs here. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

/** A JavaScript function backed by a Java callback. */
public class JSFunction extends JSObject {
    private final JSContext context;
    private JSCallback callback;
    private final String name;

    public JSFunction(JSContext context, JSCallback callback) {
        this(context, callback, null);
    }

    public JSFunction(JSContext context, JSCallback callback, String name) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.name = name;
    }

    public JSValue call(JSContext context, JSValue thiz, JSValue[] args) {
        if (isDeleted()) {
            throw new IllegalStateException("function already deleted");
        }
        JSValue result = callback == null ? null : callback.onCallFunction(new Arguments(context, thiz, name, args));
        return result == null ? new JSVoid() : result;
    }

    /** Drops the Java callback; later calls return undefined. */
    public void detachJSCallback(JSContext context) {
        callback = null;
    }

    public void detach(JSContext context) {
        callback = null;
    }

    @Override
    public boolean isFunction() { return true; }

    @Override
    public String toString() { return "function " + (name == null ? "" : name) + "() { [native code] }"; }
}
