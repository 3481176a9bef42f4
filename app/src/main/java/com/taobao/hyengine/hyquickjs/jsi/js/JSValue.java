/*
 * Base wrapper that pairs a native QuickJS value handle with the JSContext owning it. valueFromPtr
 * reads a handle's tag and builds the matching subclass, and the is* checks then test the Java
 * class instead of calling into native code. Values made without a handle get one from
 * initNativeValue, which subclasses extend, and delete frees the handle through its context.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSValue implements Deletable {
    /**
     * Property attribute bits that combine with bitwise OR, e.g. kAttributeReadOnly |
     * kAttributeDontDelete is 5.
     */
    public static final int kAttributeNone        = 0;
    // ES5.1 {[[Writable]]:false}
    public static final int kAttributeReadOnly    = 1 << 0;
    // ES5.1 {[[Enumerable]]:false}
    public static final int kAttributeDontEnum    = 1 << 1;
    // ES5.1 {[[Configurable]]:false}
    public static final int kAttributeDontDelete  = 1 << 2;

    public static final int kIntegrityFrozen  = 0;
    public static final int kIntegritySealed  = 1;

    private JSContext mContext = null;
    private long mPtr = 0;

    /**
     * Native value tags as returned by QuickJS.getValueTag. The negative tags cover strings,
     * symbols, objects and big-number kinds, and the non-negative tags cover the immediate kinds.
     */
    public static final int JS_TAG_BIG_DECIMAL = -11;
    public static final int JS_TAG_BIG_INT     = -10;
    public static final int JS_TAG_BIG_FLOAT   = -9;
    public static final int JS_TAG_SYMBOL      = -8;
    public static final int JS_TAG_STRING      = -7;
    public static final int JS_TAG_OBJECT      = -1;

    public static final int JS_TAG_INT              = 0;
    public static final int JS_TAG_BOOL             = 1;
    public static final int JS_TAG_NULL             = 2;
    public static final int JS_TAG_UNDEFINED        = 3;
    public static final int JS_TAG_UNINITIALIZED    = 4;
    public static final int JS_TAG_CATCH_OFFSET     = 5;
    public static final int JS_TAG_EXCEPTION        = 6;
    public static final int JS_TAG_FLOAT64          = 7;

    public JSValue() {
    }

    public JSValue(long ptr) {
        super();
        mPtr = ptr;
    }

    public JSValue(JSContext context, long ptr) {
        super();
        mContext = context;
        mPtr = ptr;
    }

    public static JSValue valueFromPtr(JSContext context, long handle) {
        // The tag is read from the handle alone, without the context.
        int tag = QuickJS.getValueTag(handle);
        JSValue value;
        switch (tag) {
            // Integer and float64 tags both become JSNumber. Null and undefined both become
            // JSVoid, which reads the tag again to tell them apart.
            case JS_TAG_FLOAT64:
            case JS_TAG_INT:
                return new JSNumber(context, handle);
            case JS_TAG_STRING:
                return new JSString(context, handle);
            case JS_TAG_BOOL:
                return new JSBoolean(context, handle);
            case JS_TAG_NULL:
            case JS_TAG_UNDEFINED:
                return new JSVoid(context, handle);
            // Object-tagged handles are tested for array first, then for function, and otherwise
            // become a plain JSObject, so an array is never returned as a JSFunction.
            case JS_TAG_OBJECT: {
                if (QuickJS.isValueArray(context.getPtr(), handle)) {
                    return new JSArray(context, handle);
                } else if (QuickJS.isValueFunction(context.getPtr(), handle)) {
                    return new JSFunction(context, handle);
                }
                return new JSObject(context, handle);
            }
            // Any other tag, e.g. JS_TAG_SYMBOL (-8) or JS_TAG_EXCEPTION (6), yields a fresh
            // undefined JSVoid that has no handle, so the given handle is not wrapped.
            default:
                value = JSVoid.undefinedValue();
                value.setContext(context);
                return value;
        }
    }

    public boolean isBoolean() {
        return this instanceof JSBoolean;
    }

    public boolean isNumber() {
        return this instanceof JSNumber;
    }

    public boolean isName() {
        return this instanceof JSNumber;
    }

    public boolean isString() {
        return this instanceof JSString;
    }

    public boolean isVoid() {
        return this instanceof JSVoid;
    }

    public boolean isJSObject() {
        return this instanceof JSObject;
    }

    public boolean isFunction() {
        return this instanceof JSFunction;
    }

    public boolean isArray() {
        return this instanceof JSArray;
    }

    public boolean isNumberObject() {
        return this instanceof JSNumber;
    }

    public boolean isBooleanObject() {
        return isBoolean();
    }

    public boolean isStringObject() {
        return isString();
    }

    public JSObject asJSObject() {
        // Creates a second wrapper over the same handle without a type check. Calling delete on
        // one wrapper does not clear the other's pointer.
        return new JSObject(mContext, mPtr);
    }

    public String toString(JSContext context) {
        return QuickJS.getValueString(context.getPtr(), getPtr());
    }

    public JSContext getContext() {
        return mContext;
    }

    public void setContext(JSContext context) {
        mContext = context;
    }

    public long getPtr() {
        return mPtr;
    }

    public void setPtr(long ptr) {
        mPtr = ptr;
    }

    @Override
    public void delete() {
        // Nothing happens once the context is disposed or cleared, so repeated calls on one
        // wrapper release its handle at most once.
        if (mContext != null && !mContext.isDisposed()) {
            if (mPtr != 0) {
                QuickJS.destroyValue(mContext.getPtr(), mPtr);
                mPtr = 0;
            }
            mContext = null;
        }
    }

    /**
     * Binds only the context; subclasses override this to also create their native handle.
     */
    public void initNativeValue(JSContext engine) throws RuntimeException {
        mContext = engine;
    }
}
