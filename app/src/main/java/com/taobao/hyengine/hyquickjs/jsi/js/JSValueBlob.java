/*
 * Holds a native value handle together with its context, passing both to the JSValue constructor.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSValueBlob extends JSValue {
    public JSValueBlob(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSValue deserialize(JSContext context) {
        return null;
    }
}
