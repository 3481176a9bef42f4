/*
 * Wraps a native QuickJS object handle and reads and writes its properties through QuickJS native
 * calls, keyed by a String, a JSString or an integer index. Each read passes the returned handle
 * to JSValue.valueFromPtr, so the result comes back as the matching Java subclass. A Java-side
 * callback can be attached and detached, but it is held only in this instance and is not passed to
 * native code here.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

public class JSObject extends JSValue {
    /**
     * Property filter flags: kAllProperties is zero and the others are separate bits, so they
     * combine with bitwise OR, e.g. kOnlyWritable | kOnlyEnumerable is 3.
     */
    public static final long kAllProperties = 0;
    public static final long kOnlyWritable = 1;
    public static final long kOnlyEnumerable = 1L << 1;
    public static final long kOnlyConfigurable = 1L << 2;

    private JSCallback mCallback = null;

    public JSObject() { }

    public JSObject(JSContext context) {
        super(QuickJS.createValueObject(context.getPtr()));
    }

    public JSObject(JSContext context, long handle) {
        super(context, handle);
    }

    public JSObject(JSValue o) {
        this(o.getContext(), o.getPtr());
    }

    /**
     * The key must be a JSString, and any other JSValue subtype throws ClassCastException; its
     * Java text is then used, so this acts like the String overload.
     */
    public boolean set(JSContext context, JSValue key, JSValue value) {
        return set(context, ((JSString)key).valueOf(), value);
    }

    public boolean set(JSContext context, int index, JSValue value) {
        return QuickJS.setValueProperty(context.getPtr(), getPtr(), index, value.getPtr());
    }

    public boolean set(JSContext context, String key, JSValue value) {
        // A value built only in Java, such as new JSString("a"), has no native handle yet, so
        // initNativeValue creates one in this context before it is stored. The int-index overload
        // skips this step and needs a value that already has a handle.
        if (value.getPtr() == 0) {
            value.initNativeValue(context);
        }
        return QuickJS.setValueProperty(context.getPtr(), getPtr(), key, value.getPtr());
    }

    public JSValue get(JSContext context, JSValue key) {
        return get(context, ((JSString)key).valueOf());
    }

    public JSValue get(JSContext context, int index) {
        return valueFromPtr(context, QuickJS.getValueProperty(context.getPtr(), getPtr(), index));
    }

    public JSValue get(JSContext context, String key) {
        return valueFromPtr(context, QuickJS.getValueProperty(context.getPtr(), getPtr(), key));
    }

    public JSArray getOwnPropertyNames(JSContext context) {
        // The native call returns a handle to an array of names, which is wrapped as a JSArray
        // bound to the given context.
        long ptr = QuickJS.getValuePropertyNames(context.getPtr(), getPtr());
        return new JSArray(context, ptr);
    }

    public JSEngine getJSEngine() {
        // Returns null for an instance without a context, such as one built with the no-argument
        // constructor or one whose delete has run on a live context.
        if (getContext() == null) {
            return null;
        }
        return getContext().getJSEngine();
    }

    public JSCallback getJSCallback(JSContext context) {
        return mCallback;
    }

    public boolean detachJSCallback(JSContext context) {
        mCallback = null;
        return true;
    }

    public void setCallback(JSCallback callback) {
        mCallback = callback;
    }
}
