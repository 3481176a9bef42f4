/*
 * Captures a thrown JavaScript value with its message, stack and error flag, and wraps the value
 * pointer as a JSValue when it is built. delete releases that wrapped value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSException implements Deletable {

  private String mMessage = null;
  private String mStack = null;
  private JSValue mValue = null;
  private boolean mIsError = false;
  private long mContextPtr = 0;

  public JSException(long contextPtr, long valuePtr, boolean isError, String message, String stack) {

    mIsError = isError;
    mMessage = message;
    mStack = stack;

    mContextPtr = contextPtr;
    mValue = JSValue.valueFromPtr(QuickJS.getContext(contextPtr), valuePtr);
  }

  /**
   * toString, getName and getMessage all return the stored message, and no getter uses its context
   * argument.
   */
  public String toString(JSContext context) {
    return mMessage;
  }

  public String getName(JSContext context) {
    return mMessage;
  }

  public String getMessage(JSContext context) {
    return mMessage;
  }

  public String getStack(JSContext context) {
    return mStack;
  }

  public JSValue getValue(JSContext context) {
    return mValue;
  }

  @Override
  public void delete() {
    mValue.delete();
  }

}
