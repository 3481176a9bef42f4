/*
 * Carries the argument values of one native function call, with the raw context pointer and the
 * function that was called.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class Arguments {

  private final JSValue[] mArguments;
  private final long      mContextPtr;
  private final JSFunction mFunction;

  public Arguments(long contextPtr, JSFunction function, JSValue[] arguments) {
    mContextPtr = contextPtr;
    mArguments = arguments;
    mFunction = function;
  }

  public int count() {
    return mArguments.length;
  }

  public JSValue get(int index) {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0 to count() minus one.
    return mArguments[index];
  }

  public JSContext getContext() {
    // The context is looked up from the stored pointer on every call rather than kept as a field.
    return QuickJS.getContext(mContextPtr);
  }

  public String getFunctionName() {
    return mFunction.getName(getContext());
  }

  public JSValue[] arguments() {
    return mArguments;
  }

}
