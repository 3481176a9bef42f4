/*
 * Wraps a native JavaScript array, either created fresh in the context or adopted from an existing
 * pointer, and reads its size through the native "length" property.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSArray extends JSObject {

  public JSArray(JSContext context) {
    super(context, QuickJS.createValueArray(context.getPtr()));
  }

  public JSArray(JSContext context, long ptr) {
    super(context, ptr);
  }

  public JSArray(JSContext context, int length) {
    super(context, QuickJS.createValueArray(context.getPtr()));
    // Fill the new array with undefined elements
    for (int i = 0; i < length; i++) {
      JSValue value = JSVoid.undefinedValue();
      // A fresh native undefined is made for each index and deleted once it is stored, so for
      // length 3 indices 0, 1 and 2 are set.
      value.initNativeValue(context);
      QuickJS.setValueProperty(context.getPtr(), getPtr(), i, value.getPtr());
      value.delete();
    }
  }

  public int length(JSContext context) {
    long lengthPtr = QuickJS.getValueProperty(context.getPtr(), getPtr(), "length");
    int length = QuickJS.getValueInt(lengthPtr);
    // The temporary length value is destroyed after it is read, so each call releases what it
    // fetched.
    QuickJS.destroyValue(context.getPtr(), lengthPtr);
    return length;
  }

}
