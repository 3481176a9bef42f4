/*
 * Represents JavaScript undefined or null with one boolean flag, which is either read from a
 * native handle's tag or set directly for values built in Java. initNativeValue later creates the
 * matching native value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSVoid extends JSValue {

    private boolean mIsUndefined;

    public JSVoid() {
        mIsUndefined = true;
    }

    public JSVoid(JSContext context, long value) {
        super(context, value);
        // Any tag other than undefined marks this as null; from valueFromPtr that tag is
        // JS_TAG_NULL.
        mIsUndefined = QuickJS.getValueTag(value) == JS_TAG_UNDEFINED;
    }

    public JSVoid(boolean isUndefined) {
        super();
        mIsUndefined = isUndefined;
    }

    public boolean isUndefined() {
        return mIsUndefined;
    }

    public boolean isNull() {
        return !mIsUndefined;
    }

    /**
     * Both factories return new instances without a handle, and initNativeValue gives them one
     * when needed.
     */
    public static JSVoid undefinedValue() {
        return new JSVoid(true);
    }

    public static JSVoid nullValue() {
        return new JSVoid(false);
    }

    @Override
    public void initNativeValue(JSContext context) {
        super.initNativeValue(context);
        if (mIsUndefined) {
            setPtr(QuickJS.createValueUndefined(context.getPtr()));
        } else {
            setPtr(QuickJS.createValueNull(context.getPtr()));
        }
    }
}
