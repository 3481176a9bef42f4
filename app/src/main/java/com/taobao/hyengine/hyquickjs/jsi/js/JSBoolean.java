/*
 * Holds a boolean on the Java side and creates its native value only when initNativeValue runs
 * with a context. A value wrapped from a native pointer reads its boolean from that pointer when
 * it is built.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSBoolean extends JSValue {

  private boolean mValue = false;

  public JSBoolean(boolean value) {
    mValue = value;
  }

  public JSBoolean(JSContext context, long ptr) {
    super(context, ptr);
    mValue = QuickJS.getValueBoolean(ptr);
  }

  /**
   * Reads the native value rather than mValue, so it needs a pointer from the pointer constructor
   * or from initNativeValue.
   */
  public boolean valueOf() {
    return QuickJS.getValueBoolean(getPtr());
  }

  public static JSBoolean trueValue() {
    return new JSBoolean(true);
  }

  public static JSBoolean falseValue() {
    return new JSBoolean(false);
  }

  public static JSBoolean valueFor(boolean value) {
    return new JSBoolean(value);
  }

  @Override
  public void initNativeValue(JSContext context) {
    super.initNativeValue(context);
    setPtr(QuickJS.createValueBoolean(context.getPtr(), mValue));
  }

}
