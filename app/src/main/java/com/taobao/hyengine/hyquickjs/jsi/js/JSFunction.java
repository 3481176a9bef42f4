/*
 * Represents a JavaScript function that is either created natively with a Java bridge or wrapped
 * from an existing value. A created function registers this object with a JNI signature that takes
 * Arguments and returns JSValue, so native calls land in onCallFunction, which forwards them to
 * the attached JSCallback.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.lang.reflect.Type;

public class JSFunction extends JSObject {

  private String mName = null;
  private boolean mAllowConstruct = false;

  public JSFunction(JSContext context, JSCallback callback, String name, boolean allowConstruct) {
    setContext(context);

    setPtr(QuickJS.createValueFunction(context.getPtr(), context, this, name,
        "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;", JSValue.class,
        new Type[] {Arguments.class}, false));

    mName = name;
    mAllowConstruct = allowConstruct;
    setCallback(callback);
  }

  public JSFunction(JSContext context, JSCallback callback, String name) {
    setContext(context);

    // The Java method name onCallFunction goes in the position where the first constructor passes
    // its name, while mName keeps the given name.
    String function = "onCallFunction";
    setPtr(QuickJS.createValueFunction(context.getPtr(), context, this, function,
        "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;", JSValue.class,
        new Type[] {Arguments.class}, false));

    mName = name;
    setCallback(callback);
  }

  public JSFunction(JSValue value) {
    super(value.getContext(), value.getPtr());
  }

  public JSFunction(JSContext context, long ptr) {
    super(context, ptr);
  }

  public JSValue onCallFunction(Arguments arguments) {
    return getJSCallback(getContext()).onCallFunction(arguments);
  }

  public JSValue call(JSContext context, JSValue thisValue, JSValue[] arguments)
      throws RuntimeException {
    // Fails at once rather than passing a disposed context's pointer to the native call.
    if (context.isDisposed()) {
      throw new RuntimeException("JSContext disposed");
    }
    long[] argumentPtrs = null;
    if (arguments != null) {
      argumentPtrs = new long[arguments.length];
      for (int i = 0; i < arguments.length; i++) {
        JSValue value = arguments[i];
        // Values created on the Java side get their native counterpart lazily
        if (value.getContext() == null) {
          value.initNativeValue(context);
        }
        argumentPtrs[i] = arguments[i].getPtr();
      }
    } else {
      // A null arguments array becomes a zero-length one, so the native side always receives an
      // array.
      argumentPtrs = new long[0];
    }
    // The native result pointer is wrapped in the same context that made the call.
    return JSValue.valueFromPtr(context,
        QuickJS.invokeValueFunction(context.getPtr(), getPtr(), thisValue.getPtr(), argumentPtrs));
  }

  public String getName(JSContext context) {
    // A name given at construction wins; otherwise the engine's string form of the function is
    // returned.
    if (mName != null) {
      return mName;
    }
    return QuickJS.getValueString(context.getPtr(), getPtr());
  }

  public boolean detach(JSContext context) {
    // Sets the global property named mName to undefined and returns the result of that native set;
    // the function object itself is not deleted here.
    JSValue undefined = JSVoid.undefinedValue();
    undefined.initNativeValue(context);
    return QuickJS.setValueProperty(context.getPtr(), context.globalObject().getPtr(), mName,
        undefined.getPtr());
  }

  public JSCallback getFunctionCallback(JSContext context) {
    return getJSCallback(context);
  }

}
