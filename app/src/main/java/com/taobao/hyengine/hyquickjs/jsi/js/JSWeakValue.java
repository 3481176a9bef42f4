/*
 * Keeps a native value handle and its owning context, passing both to the JSValue base
 * constructor.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSWeakValue extends JSValue {

    public JSWeakValue(JSContext context, long ptr) {
        super(context, ptr);
    }

    public boolean expired(JSContext context) {
        return false;
    }

    public JSValue lock(JSContext context) {
        return null;
    }
}
