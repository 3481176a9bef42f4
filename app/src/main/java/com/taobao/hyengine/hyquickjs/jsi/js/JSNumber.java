/*
 * Stores a JavaScript number as either an int or a double, remembers which, and creates the
 * matching native int or float64 when initNativeValue runs. The pointer constructor reads the
 * value's tag to choose between them.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSNumber extends JSValue {

  private int mInt = 0;
  private double mDouble = 0;

  private boolean mIsInt = false;

  public JSNumber(int value) {
    mIsInt = true;
    mInt = value;
  }

  public JSNumber(double value) {
    mIsInt = false;
    mDouble = value;
  }

  public JSNumber(JSContext context, long ptr) {
    super(context, ptr);

    // QuickJS value tags: 0 is an int, 7 is a float64
    int tag = QuickJS.getValueTag(getPtr());
    // A tag other than 0 or 7 leaves the defaults, so the number reads as the non-integer 0.0.
    if (tag == 0) {
      mIsInt = true;
      mInt = QuickJS.getValueInt(getPtr());
    } else if (tag == 7) {
      mIsInt = false;
      mDouble = QuickJS.getValueFloat64(getPtr());
    }
  }

  public boolean isInteger() {
    return mIsInt;
  }

  public double valueOf() {
    if (mIsInt) {
      return mInt;
    } else {
      return mDouble;
    }
  }

  /**
   * Throws instead of truncating: new JSNumber(2.0) is not an integer even though its value is
   * whole.
   */
  public int asInteger() {
    if (!mIsInt) {
      throw new RuntimeException("JSNumber is not integer");
    }
    return mInt;
  }

  @Override
  public void initNativeValue(JSContext context) {
    super.initNativeValue(context);
    // The int or double choice made at construction picks the native type, so new JSNumber(5)
    // becomes a native int and new JSNumber(5.0) becomes a float64.
    if (mIsInt) {
      setPtr(QuickJS.createValueInt(context.getPtr(), mInt));
    } else {
      setPtr(QuickJS.createValueFloat64(context.getPtr(), mDouble));
    }
  }

  @Override
  public String toString() {
    if (mIsInt) {
      return String.valueOf(mInt);
    } else {
      return String.valueOf(mDouble);
    }
  }
}
