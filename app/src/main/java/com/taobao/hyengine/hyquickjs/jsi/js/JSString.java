/*
 * Represents a JavaScript string either as plain Java text waiting for a native handle or as an
 * existing native string handle. valueOf prefers the cached Java text and otherwise asks QuickJS
 * to convert the handle.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSString extends JSValue {

    private String mString;

    public JSString(JSContext context, long ptr) {
        super(context, ptr);
        mString = null;
    }

    public JSString(String s) {
        super();
        mString = s;
    }

    public String valueOf() {
        if (mString != null) {
            return mString;
        }
        // This is reached only for handle-backed instances, so getContext must be non-null here.
        return QuickJS.getValueString(getContext().getPtr(), getPtr());
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        setPtr(QuickJS.createValueString(context.getPtr(), mString));
    }

    @Override
    public String toString() {
        return valueOf();
    }

    @Override
    public String toString(JSContext cx) {
        return valueOf();
    }
}
